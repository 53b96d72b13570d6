/*
 * Handles the Graph API response to the groups request by decoding its JSON into
 * FacebookGroupsData and setting the view model's groups LiveData. A null body, a JSONException or
 * a SerializationException is not rethrown: the view model's tag and a message go to a_2.a, and
 * groups keeps its previous value.
 */
package app.live.viewmodel

import app.live.models.FacebookGroupsData
import bw.a_2
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject

class FacebookGroupsCallback(val viewModel: FacebookLiveViewModel) : GraphRequest.Callback {

    override fun onCompleted(response: GraphResponse) {
        val logger = a_2.a
        val tag = viewModel.tag
        try {
            // A response with no JSON object returns early, before any decoding.
            val json: JSONObject = response.jsonObject ?: run {
               logger.j(tag)
                logger.b("getFacebookGroups : jsonObject is null")
                return
            }
            val jsonParser = androidx.lifecycle.o_2.k()
            // The JSONObject is turned back into a string for the serializer; a shape that does
            // not fit FacebookGroupsData's serializer ends in the SerializationException branch.
            val groups: FacebookGroupsData = jsonParser.decodeFromString(FacebookGroupsData.serializer(), json.toString())
            viewModel.groups.value = groups
        } catch (e: JSONException) {
           logger.j(tag)
            logger.b("getFacebookGroups parsing error : $e")
        } catch (e: SerializationException) {
           logger.j(tag)
            logger.b("getFacebookGroups parsing error : $e")
        }
    }

}
