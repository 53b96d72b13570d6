package app.support

import androidx.lifecycle.o_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.velvetro.swishLive.models.PelraLorResult

/**
 * Reads the "api-getLives" callable's answer ({"lives": [...]}) into the lives list of the remote
 * selection; a failed call fails the task the same way.
 */
class BundleRatingFactory : Continuation<HttpsCallableResult, PelraLorResult> {
    override fun then(task: Task<HttpsCallableResult>): PelraLorResult {
        val data = task.result.data
        return o_2.k().decodeFromString(PelraLorResult.serializer(), Gson().toJson(data))
    }
}
