/*
 * Forwards a row click to the adapter's onBroadcastSelected callback, passing the broadcast
 * captured when the row was bound.
 */
package app.torvolix

import android.view.View
import com.google.api.services.youtube.model.LiveBroadcast

class BroadcastClickListener constructor(val adapter: BroadcastAdapter, val broadcast: LiveBroadcast): View.OnClickListener{

    override fun onClick(view: View) {
        adapter.onBroadcastSelected(broadcast)
    }
}
