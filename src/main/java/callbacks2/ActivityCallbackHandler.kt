package callbacks2

import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.canhub.cropper.CropImageActivity
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.welcome.WelcomeFragment
import permissions.SettingsForwardCallback
import shared.ForwardScope
import storage.ListenerQueue
import storage.ManagedTask
import storage.TaskRegistry
import tasks.OnCompleteListener
import util.ListenerSet

class ActivityCallbackHandler(private val target: Any) : ListenerSet.Event<Player.Listener>,
    ListenerQueue.OnRaise<Any?, ManagedTask.Snapshot>, SettingsForwardCallback, ActivityResultCallback<Boolean>,
    MediaCodecUtil.ScoreProvider<MediaCodecInfo>, Observer<Any?> {
    override fun onActivityResult(result: Boolean) {
        val activity = target as CropImageActivity
        // False passes null instead of activity.h.
        activity.t(if (result) activity.h else null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun raise(listener: Any?, snapshot: ManagedTask.Snapshot) {
        val task = target as ManagedTask
        // The task leaves the registry before its listener is notified.
        TaskRegistry.instance.unregister(task)
        (listener as OnCompleteListener<Any?>).onComplete(task)
    }

    override fun getScore(decoderInfo: MediaCodecInfo): Int {
        val format = target as Format
        // Scores are 1 when the format is supported, 0 when not, and -1 when querying the decoder
        // throws.
        return try {
            if (decoderInfo.isFormatSupported(format)) 1 else 0
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            -1
        }
    }

    override fun onForwardToSettings(scope: ForwardScope, deniedList: ArrayList<String>) {
        val fragment: Fragment = target as WelcomeFragment
        val message = fragment.getString(R.string.swishstudio_permission_alert_settings)
        // The dialog shows the settings message and a cancel button for the denied permissions.
        scope.showForwardToSettingsDialog(message, fragment.getString(R.string.common_cancel), deniedList)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun invoke(listener: Player.Listener) =
        listener.onMediaMetadataChanged((target as com.google.android.exoplayer2.k_2.b_2).`this$0`.K)
}
