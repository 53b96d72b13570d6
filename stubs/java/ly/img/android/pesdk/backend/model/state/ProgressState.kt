// Stand-in for the editor SDK's ProgressState: whether a load or an export runs, and the export's progress.
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.utils.s_2

class ProgressState : ImglyState() {

    /** A boolean read from the other flags. */
    class Flag(private val read: () -> Boolean) {
        fun get(): Boolean = read()
    }

    /** The parts of a long job; their shares make up the progress. */
    class ProgressParts {
        val items: MutableList<Any> = ArrayList()
    }

    @JvmField
    val exportRunning = AtomicBoolean(false)

    @JvmField
    val loading = AtomicBoolean(false)

    @JvmField
    val i: AtomicBoolean = exportRunning

    @JvmField
    val j: AtomicBoolean = loading

    /** The export progress. */
    @JvmField
    val k = s_2()

    @JvmField
    val isBusy = Flag { exportRunning.get() || loading.get() }

    @JvmField
    val isBusyInBackground = Flag { exportRunning.get() }

    @JvmField
    val isInProgress = Flag { exportRunning.get() || loading.get() }

    @JvmField
    val progressParts = ProgressParts()

    /** Content Uris copied to local files, by source. */
    @JvmField
    val uriCache = HashMap<Uri, Uri>()

    fun fire(eventName: String, dispatchWorker: Boolean) = dispatchEvent(eventName, dispatchWorker)
}
