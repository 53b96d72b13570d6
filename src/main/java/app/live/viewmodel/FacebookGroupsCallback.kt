package app.live.viewmodel

import app.live.models.FacebookGroupsData
import bw.a_2
import app.reporting2.a0_2
import app.reporting2.v_2
import org.json.JSONException
import org.json.JSONObject

class FacebookGroupsCallback(val viewModel: FacebookLiveViewModel) : v_2.b_2 {

    override fun b(response: a0_2) {
        val logger = a_2.a
        val tag = viewModel.tag
        try {
            // A response without a JSON body is logged and ignored, and groups is left unchanged.
            val json: JSONObject = response.d ?: run {
               logger.j(tag)
                logger.b("getFacebookGroups : jsonObject is null")
                return
            }
            val jsonParser = androidx.lifecycle.o_2.k()
            val groups: FacebookGroupsData = jsonParser.a(FacebookGroupsData.Companion.serializer(), json.toString())
            viewModel.groups.i(groups)
        } catch (e: JSONException) {
           logger.j(tag)
            logger.b("getFacebookGroups parsing error : $e")
        }
    }

}
