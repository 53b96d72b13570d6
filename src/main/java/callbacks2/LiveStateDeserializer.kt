package callbacks2

import android.os.Bundle
import androidx.lifecycle.o_2
import com.google.android.exoplayer2.Bundleable
import core.JsonHelper
import model.Live
import store.Snapshot
import tasks.Continuation
import tasks.Task
import trackselection.DefaultTrackSelector

class LiveStateDeserializer : Bundleable.Creator<DefaultTrackSelector.Parameters>, Continuation<Any?, Any?> {
    override fun fromBundle(bundle: Bundle): DefaultTrackSelector.Parameters {
        // The parameters are rebuilt through the Builder read from the bundle.
        val builder = DefaultTrackSelector.Parameters.Builder(bundle)
        return DefaultTrackSelector.Parameters(builder)
    }

    override fun then(task: Task<Any?>): Any? {
        val snapshot = task.getResult() as Snapshot?
        // The snapshot data is re-encoded as JSON and decoded into the live model
        val liveStr = JsonHelper.gson.toJson(snapshot?.data)
        return o_2.k().decodeFromString(Live.serializer(), liveStr) as Live
    }
}
