/*
 * Lets one target serve four roles, picked by the interface that is called: a function for
 * consumed values, media metadata for player listeners, the composer view for adapter item clicks,
 * and an InvisibleFragment for activity results.
 */
package callbacks2

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.Player
import com.permissionx.guolindev.request.InvisibleFragment
import ly.img.android.pesdk.ui.adapter.a_2
import ly.img.android.pesdk.ui.adapter.g
import ly.img.android.pesdk.ui.widgets.VideoComposerView
import io.reactivex.functions.Consumer
import com.google.android.exoplayer2.util.ListenerSet

class VideoComposerListener(private val target: Any) : ListenerSet.Event<Player.Listener>,
    ActivityResultCallback<ActivityResult>, Consumer<Any?>, g.g_2 {
    override fun onActivityResult(result: ActivityResult) {
        // The permission fragment's return handling (ActivityReturnAction) is not in this build.
        target as InvisibleFragment
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun invoke(listener: Player.Listener) = listener.onMediaMetadataChanged(target as MediaMetadata)
    /**
     * Item clicks go to the view's static onItemClicked with this target as the view, so the
     * target must be a VideoComposerView.
     */
    override fun onItemClick(item: a_2) = VideoComposerView.onItemClicked(target as VideoComposerView, item)
}
