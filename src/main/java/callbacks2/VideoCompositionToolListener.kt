/*
 * Bundles callbacks around one target whose type each method assumes: a task completion source fed
 * from another task, a playback status for player listeners, or the video composition tool panel,
 * whose toolbar clicks play or pause, undo and redo.
 */
package callbacks2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.exoplayer2.Player
import com.permissionx.guolindev.request.InvisibleFragment
import ly.img.android.pesdk.ui.adapter.a_2
import ly.img.android.pesdk.ui.adapter.g
import ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel
import ly.img.android.pesdk.ui.panels.item.f_2
import io.reactivex.functions.Consumer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.exoplayer2.util.ListenerSet

class VideoCompositionToolListener(private val target: Any) : ListenerSet.Event<Player.Listener>,
    Continuation<Any?, Any?>, ActivityResultCallback<ActivityResult>, Consumer<Any?>, g.g_2 {
    override fun onActivityResult(result: ActivityResult) {
        // The permission fragment's settings return handling (SettingsReturnAction) is not in this build.
        target as InvisibleFragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        val source = target as TaskCompletionSource<Any?>
        // A successful task copies its result into the source and a failed task copies its
        // exception; a task that is neither, such as one cancelled without an exception, leaves
        // the source unset.
        if (task.isSuccessful()) {
            source.setResult(task.getResult())
        } else if (task.getException() != null) {
            source.setException(task.getException()!!)
        }
        // Returns null in every case, since the value is passed on through the completion source.
        return null
    }

    override fun invoke(listener: Player.Listener) {
        val status = target as PlaybackStatus
        listener.onPlayerStateChanged(status.playWhenReady, status.playbackState)
    }

    override fun onItemClick(item: a_2) {
        val panel = target as VideoCompositionToolPanel
        // Items that are not f_2 map to -1, which matches no branch, so such clicks do nothing.
        val id = (item as? f_2)?.d ?: -1
        // 0 toggles the video state, 1 undoes, 2 redoes
        when (id) {
            0 -> {
                // The video state is fetched from the panel's state handler on each click, so the
                // toggle always follows the current playing flag.
                val state = panel.stateHandler.getStateModel(ly.img.android.pesdk.backend.model.state.VideoState::class.java)
                if (state.isPlaying) {
                    state.pause()
                } else {
                    state.play()
                }
            }
            1 -> panel.undoLocalState()
            2 -> panel.redoLocalState()
        }
    }
}
