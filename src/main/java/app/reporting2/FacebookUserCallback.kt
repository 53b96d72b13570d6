package app.reporting2

import androidx.lifecycle.o_2
import callbacks.CapturedCallback
import logging.Logger
import app.live.models.LiveVideo
import org.json.JSONException
import ui.FacebookViewModel

class FacebookUserCallback(viewModelRef: CapturedCallback?) : ApiClient.ApiCallback {

    @JvmField
    val mViewModelRef: ApiClient.JsonObjectCallback? = viewModelRef

    override fun onCompleted(response: ApiResponse) {
        val viewModelReference = mViewModelRef
        // With no callback reference the response is ignored.
        if (viewModelReference != null) {
            // Assumes the reference is a CapturedCallback holding a FacebookViewModel; anything
            // else throws ClassCastException.
            val viewModel = (viewModelReference as CapturedCallback).viewModel as FacebookViewModel
            val jsonObject = response.jsonObject
            val tag = viewModel.TAG
            try {
                if (jsonObject != null) {
                    val json = o_2.k()
                    val loadSerializer = LiveVideo.serializer()
                    val liveVideo = json.decodeFromString(loadSerializer, jsonObject.toString())
                    viewModel.facebookUser.update(liveVideo)
                } else {
                    val logger = Logger.instance
                    logger.setTag(tag)
                    logger.log("getFacebookUser : jsonObject is null")
                }
            } catch (e: JSONException) {
                val logger2 = Logger.instance
                logger2.setTag(tag)
                logger2.log("getFacebookUser parsing error : $e")
            }
        }
    }
}
