// Stand-in for the editor SDK's calls of the cancel button: its delayed refresh redraws it for the current tool.
package listeners

import android.view.View
import imagesizes.CallContext

object CancelButtonCalls {
    @JvmField
    val LISTENER: StateListener = object : StateListener {
        override fun call(context: CallContext, target: Any) {
            (target as? View)?.invalidate()
        }
    }
}
