package ly.img.android.pesdk.ui.model.state

import android.util.Log
import config.ToolConfig
import java.lang.reflect.InvocationTargetException
import ly.img.android.pesdk.backend.model.state.ProgressState
import ly.img.android.pesdk.backend.model.state.manager.ImglyState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.StateObservable
import ly.img.android.pesdk.ui.panels.AbstractToolPanel

/**
 * @suppress
 */
class UiStateMenu : ImglyState() {

    var isClearingStack = false

    private val progressState: ProgressState by lazy(ProgressStateProvider(this))

    private lateinit var toolStack: ToolStack

    private var startToolId: String? = null

    private class ProgressStateProvider(private val stateObservable: StateObservable<*>) : ()-> ProgressState {
        override fun invoke(): ProgressState = stateObservable.getOrCreateState(ProgressState::class.java)
    }

    override fun attachToHandler(stateHandler: StateHandler) {
        super.attachToHandler(stateHandler)

        // Resolves the main menu config state; the result is not used here.
        val handler = handlerReference.get()
        if (handler is StateHandler) {
            handler.getStateModel("ly.img.android.pesdk.ui.model.state.UiConfigMainMenu", StateObservable::class.java)
        } else {
            // Working without a StateHandler is only allowed when allowUnbound is set; otherwise
            // this throws.
            if (!allowUnbound) {
                throw StateObservable.StateUnboundedException()
            }
            try {
                // The bare instance made here is discarded.
                UiConfigMainMenu::class.java.newInstance() as StateObservable<*>
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: ClassNotFoundException) {
                throw RuntimeException(e)
            }
        }

        // Panels get this stateHandler, so the stack must be built only after the handler is
        // attached.
        toolStack = ToolStack(stateHandler)

        // Look up the start tool under the registry lock.
        val toolRegistry = UiState.toolRegistry
        val lock = toolRegistry.lock
        lock.lock()
        // The lock is released before addTool, so panel construction runs outside it. An
        // unregistered start id yields null, and the !! below throws NullPointerException.
        val asset = toolRegistry.assets[getStartToolId()]
        lock.unlock()
        // If the panel is refused (license or missing class), the stack stays empty and
        // currentTool, topEntry and currentPanel throw IndexOutOfBoundsException.
        toolStack.addTool((asset as ToolConfig?)!!)

        dispatchEvent(EVENT_TOOL_STACK_CHANGED, false)
        dispatchEvent(EVENT_ENTER_TOOL, false)
    }

    /**
     * Returns the current tool
     *
     *
     * That is a shortcut for `getToolStack().get(getToolStack().size() - 1)`
     *
     * @see .getToolStack
     * @see .getCurrentPanel
     */
    val currentTool: ToolConfig
        get() = toolStack[toolStack.size - 1].tool

    /**
     * Returns the current tool entry, panel and tool in a container.
     *
     *
     * That is a shortcut for `getToolStack().get(getToolStack().size() - 1)`
     *
     * @see .getToolStack
     * @see .getCurrentPanel
     */
    val topEntry: ToolEntry
        get() = toolStack[toolStack.size - 1]

    /**
     * Returns the current tool panel
     *
     *
     * That is a shortcut for `getToolStack().get(getToolStack().size() - 1).panel`
     *
     * @see .getToolStack
     * @see .getCurrentPanel
     */
    val currentPanel: AbstractToolPanel
        get() = toolStack[toolStack.size - 1].panel

    /**
     * Returns the start tool id.
     *
     * @suppress
     */
    fun getStartToolId(): String {
        // Used whenever startToolId is null.
        return startToolId ?: "imgly_tool_mainmenu"
    }

    /**
     * Returns a reference to the current stack of opened tools
     *
     *
     * You can't and you shouldn't replace. To change the content use `ArrayList` api.
     *
     * @see ToolStack
     */
    fun getToolStack(): ToolStack {
        return toolStack
    }

    /**
     * This is ToolStack class.
     *
     *
     * This class has a push method for a tool.
     */
    class ToolStack(private val stateHandler: StateHandler) : ArrayList<ToolEntry>() {

        /**
         * The panel class needs a public constructor taking a StateHandler; reflection failures
         * are rethrown as RuntimeException.
         */
        fun addTool(tool: ToolConfig) {
            var panel: AbstractToolPanel?
            try {
                val constructor = tool.panelClass.getConstructor(StateHandler::class.java)
                panel = constructor.newInstance(stateHandler) as AbstractToolPanel
                // An unlicensed panel is treated like a missing class: logged, and the stack is
                // left unchanged.
                if (!panel.allowedByLicense()) {
                    Log.e("IMGLY", "Your license do not cover this feature")
                    panel = null
                }
            } catch (e: NoClassDefFoundError) {
                Log.e("IMGLY", "Panel class not found, you may not have included the package", e)
                panel = null
            } catch (e: InstantiationException) {
                throw RuntimeException(e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(e)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e)
            }

            if (panel != null) {
                add(ToolEntry(tool, panel))
            } else {
                Log.e("IMGLY", "Panel class not found, you may not have included the package")
            }
        }
    }
    /**
     * This is ToolEntry Class.
     *
     *
     * You can access the panel and the tool from the entry object.
     */
    class ToolEntry
    /**
     * @suppress
     */
    internal constructor(
            /**
             * The Entries tool
             */
            val tool: ToolConfig,
            /**
             * The Entries panel
             */
            val panel: AbstractToolPanel
    )

    /**
     * Method to close the menu
     *
     *
     * Calling this method will send a CLOSE_CLICKED event, unless the progress state is busy.
     */
    fun closeMenu() {
        // While ProgressState reports work in progress, the request is dropped and no event is
        // sent.
        if (!progressState.isInProgress.get()) {
            dispatchEvent(EVENT_CLOSE_CLICKED, false)
        }
    }

    /**
     * Removes and detaches every tool above the root tool of the tool stack.
     */
    fun popToRoot() {
        // isClearingStack makes calls from listeners during the clear return at once; a stack of
        // only the root has nothing to clear.
        if (toolStack.size > 1 && !isClearingStack) {
            isClearingStack = true
            var first = true

            // Because size > 1 here, this loop runs at least once, so the event below is always
            // EVENT_LEAVE_TOOL.
            for (i in toolStack.size - 1 downTo 1) {
                toolStack.removeAt(i).panel.detach(false)
                first = false
            }
            dispatchEvent(EVENT_TOOL_STACK_CHANGED, false)
            dispatchEvent(if (first) EVENT_ENTER_TOOL else EVENT_LEAVE_TOOL, false)
            dispatchEvent(EVENT_ENTER_GROUND, false)

            isClearingStack = false
        }
    }

    /**
     * Restores an old tool state or add a new tool to the tool stack.
     *
     *
     * If the current top of the ToolStack has the same Tool. The call will forward to
     * [ly.img.android.pesdk.ui.panels.AbstractToolPanel.refresh].
     * Otherwise it will pop the tool stack to the root tool and then add the given
     * tool.
     *
     * @param toolId The id of the tool to open. If no tool is registered for the id,
     * it is same as calling [.popToRoot]
     */
    fun openTool(toolId: String) {
        // Look up the tool under the registry lock.
        val toolRegistry = UiState.toolRegistry
        // Same locking as attachToHandler: only the lookup is held under the lock.
        val lock = toolRegistry.lock
        lock.lock()
        val asset = toolRegistry.assets[toolId]
        lock.unlock()
        val tool = asset as ToolConfig?

        if (tool != null) {
            val topEntry = topEntry

            // Compared with equals; for the same tool only refresh() runs, with no stack change
            // and no events.
            if (topEntry.tool != tool) {
                var first = true
                // Removes from the top down to index 1, keeping the root at index 0; with size 3
                // it removes index 2, then 1. first stays true only when just the root was
                // present.
                for (i in toolStack.size - 1 downTo 1) {
                    toolStack.removeAt(i).panel.detach(false)
                    first = false
                }

                // If the panel is refused, the stack holds only the root, but the events below
                // still fire.
                toolStack.addTool(tool)

                dispatchEvent(EVENT_TOOL_STACK_CHANGED, false)
                dispatchEvent(if (first) EVENT_ENTER_TOOL else EVENT_LEAVE_TOOL, false)
            } else {
                topEntry.panel.refresh()
            }
        } else {
            popToRoot()
        }
    }

    /**
     * Closes the current tool
     *
     *
     * If isCancel is true, the changes of the tool panel are reverted.
     *
     * @param isCancel False: accept the changes of the tool panel.
     * True: revert the changes of the tool panel.
     */
    fun leaveTool(isCancel: Boolean) {
        // The root entry at index 0 is never left.
        if (toolStack.size > 1) {
            val entry = topEntry

            val panel = entry.panel
            // When the panel refuses, the stack is untouched and only onDetachPrevented runs.
            if (panel.canDetach()) {
                // Sent before removal, so listeners still see this tool on top.
                dispatchEvent(if (isCancel) EVENT_CANCEL_AND_LEAVE else EVENT_ACCEPT_AND_LEAVE, false)

                // Removed before detach, so topEntry already returns the parent entry while the
                // panel detaches.
                toolStack.remove(entry)
                panel.detach(isCancel)

                if (isCancel) {
                    // Reverting runs after detach(isCancel) and before onDetach.
                    panel.revertChanges()
                }
                panel.onDetach()

                dispatchEvent(EVENT_TOOL_STACK_CHANGED, false)
                dispatchEvent(if (isCancel) EVENT_LEAVE_AND_REVERT_TOOL else EVENT_LEAVE_TOOL, false)

                // EVENT_ENTER_GROUND fires only once the stack is back to the root alone.
                if (toolStack.size == 1) {
                    dispatchEvent(EVENT_ENTER_GROUND, false)
                }
            } else {
                panel.onDetachPrevented(isCancel)
            }
        }
    }

    companion object {

        /**
         * An event that is fired when the menu should close.
         */
        const val EVENT_CLOSE_CLICKED = "UiStateMenu.CLOSE_CLICKED"

        /**
         * The event that is fired after a tool was added to the ToolStack.
         */
        const val EVENT_ENTER_TOOL = "UiStateMenu.ENTER_TOOL"

        /**
         * The event that is fired after tools were removed from the ToolStack.
         */
        const val EVENT_LEAVE_TOOL = "UiStateMenu.LEAVE_TOOL"

        /**
         * The event that is fired when the ToolStack is back at its root tool.
         */
        const val EVENT_ENTER_GROUND = "UiStateMenu.ENTER_GROUND"

        /**
         * The event that is fired before a tool is closed and its changes are accepted.
         */
        const val EVENT_ACCEPT_AND_LEAVE = "UiStateMenu.ACCEPT_AND_LEAVE"

        /**
         * The event that is fired before a tool is closed and its changes are reverted.
         */
        const val EVENT_CANCEL_AND_LEAVE = "UiStateMenu.CANCEL_AND_LEAVE"

        /**
         * The event that is fired after a tool was closed and its changes were reverted.
         */
        const val EVENT_LEAVE_AND_REVERT_TOOL = "UiStateMenu.LEAVE_AND_REVERT_TOOL"

        /**
         * The event that is fired after the ToolStack has changed.
         */
        const val EVENT_TOOL_STACK_CHANGED = "UiStateMenu.TOOL_STACK_CHANGED"
    }

}
