/*
 * Handles the result of a Graph API request for the Facebook user by decoding the returned JSON
 * into a FacebookUser and storing it in the view model's facebookUser holder. The JSON object is
 * turned back into a string so the FacebookUser serializer can decode it. The view model passed at
 * construction is the only shared state, and without one the callback does nothing. A null object,
 * a JSON failure or a serialization failure is only logged under the view model's tag, and
 * facebookUser keeps its previous value.
 */
package app.reporting2

import androidx.lifecycle.o_2
import app.live.viewmodel.FacebookLiveViewModel
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import logging.Logger
import app.live.models.FacebookUser
import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject

class FacebookUserCallback(viewModelRef: FacebookLiveViewModel?) : GraphRequest.GraphJSONObjectCallback {

    @JvmField
    val mViewModelRef: FacebookLiveViewModel? = viewModelRef

    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
        val viewModelReference = mViewModelRef
        if (viewModelReference != null) {
            val viewModel = viewModelReference
            val jsonObject = obj
            // The tag is read before the try, so every failure branch below logs under the same
            // tag.
            val tag = viewModel.tag
            try {
                if (jsonObject != null) {
                    val json = o_2.k()
                    val loadSerializer = FacebookUser.serializer()
                    val liveVideo = json.decodeFromString(loadSerializer, jsonObject.toString())
                    viewModel.facebookUser.value = liveVideo
                } else {
                    val logger = Logger.instance
                    logger.setTag(tag)
                    logger.log("getFacebookUser : jsonObject is null")
                }
            } catch (e: JSONException) {
                val logger2 = Logger.instance
                logger2.setTag(tag)
                logger2.log("getFacebookUser parsing error : $e")
            } catch (e: SerializationException) {
                val logger3 = Logger.instance
                logger3.setTag(tag)
                logger3.log("getFacebookUser parsing error : $e")
            }
        }
    }
}
