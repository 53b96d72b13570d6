package callbacks2

import androidx.activity.result.ActivityResultCallback
import arch.Mapper
import com.google.android.exoplayer2.Player
import com.permissionx.guolindev.request.InvisibleFragment
import java.util.concurrent.CountDownLatch
import observables.ObservableSource
import permissiontasks.PermissionGrantedAction
import tasks.Continuation
import tasks.Task
import util.ListenerSet

class PermissionRequestHandler(private val target: Any) : ListenerSet.Event<Player.Listener>, Mapper<Any?, Any?>,
    Continuation<Any?, Any?>, ActivityResultCallback<Boolean?>, rx.Function<Any?, ObservableSource<Any?>> {
    override fun onActivityResult(result: Boolean?) {
        val fragment = target as InvisibleFragment
        // The granted flag may be null and is passed on unchanged.
        fragment.n0(PermissionGrantedAction(fragment, result))
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): ObservableSource<Any?> =
        (target as (Any?) -> Any?).invoke(value) as ObservableSource<Any?>

    /**
     * Counts down whether the task succeeded or failed, so a waiting thread is released either
     * way. The result is always null.
     */
    override fun then(task: Task<Any?>): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    override fun invoke(listener: Player.Listener) = listener.onPlayerError((target as PlaybackStatus).playbackError)
}
