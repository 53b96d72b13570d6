package callbacks2

import android.os.Bundle
import androidx.lifecycle.o_2
import com.google.android.exoplayer2.Bundleable
import app.live.models.ScheduledLiveResult
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.functions.HttpsCallableResult
import com.google.gson.Gson
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector

class LiveStateDeserializer : Bundleable.Creator<DefaultTrackSelector.Parameters>, Continuation<HttpsCallableResult, ScheduledLiveResult> {
    override fun fromBundle(bundle: Bundle): DefaultTrackSelector.Parameters {
        // The parameters are rebuilt from the bundle by the player's own creator.
        return DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle)
    }

    override fun then(task: Task<HttpsCallableResult>): ScheduledLiveResult {
        val snapshot = task.getResult()
        // The callable's data is re-encoded as JSON and decoded into the scheduled lives
        val liveStr = Gson().toJson(snapshot?.data)
        return o_2.k().decodeFromString(ScheduledLiveResult.serializer(), liveStr)
    }
}
