/*
 * Creates a YouTube live broadcast from a prepared model in one blocking call.
 */
package app.youtube

import com.google.api.services.youtube.YouTube
import com.google.api.services.youtube.model.LiveBroadcast

class LiveBroadcastInsert(
    private val tube: YouTube,
    private val broadcast: LiveBroadcast
) {
    fun run(): LiveBroadcast {
        // The part list names which broadcast properties are written and returned.
        val part = "snippet,status,contentDetails"
        return tube.liveBroadcasts().insert(listOf(part), broadcast).execute()
    }
}
