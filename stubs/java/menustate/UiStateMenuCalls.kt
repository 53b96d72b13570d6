// Stand-in for the editor SDK's event registry of the tool menu state: accept and cancel clicks leave the open tool.
package menustate

import imagesizes.CallContext
import imagesizes.CallRegistry
import java.util.TreeMap
import ly.img.android.pesdk.ui.model.state.UiStateMenu

class UiStateMenuCalls : CallRegistry {

    override fun getSynchronyCalls(): Map<String, CallRegistry.Call> = Companion.synchronyCalls

    override fun getMainThreadCalls(): Map<String, CallRegistry.Call> = TreeMap()

    override fun getWorkerThreadCalls(): Map<String, CallRegistry.Call> = TreeMap()

    override fun getInitCall(): CallRegistry.Call? = null

    /** Leaves the open tool, keeping (accept) or reverting (cancel) its changes. */
    private class LeaveToolCall : CallRegistry.Call {
        override fun dispatch(context: CallContext, target: Any, isSync: Boolean) {
            val menu = target as UiStateMenu
            when {
                context.has("UiStateMenu.ACCEPT_CLICKED") -> menu.leaveTool(false)
                context.has("UiStateMenu.CANCEL_CLICKED") -> menu.leaveTool(true)
            }
        }
    }

    companion object {
        @JvmField
        val synchronyCalls = TreeMap<String, CallRegistry.Call>().apply {
            val leave = LeaveToolCall()
            put("UiStateMenu.ACCEPT_CLICKED", leave)
            put("UiStateMenu.CANCEL_CLICKED", leave)
        }
    }
}
