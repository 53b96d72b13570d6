// Stand-in for the editor SDK's render operation: one step of the operator stack, run for the preview or the export.
package ly.img.android.pesdk.backend.operator.calls

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

abstract class n_2 {
    lateinit var stateHandler: StateHandler

    @Volatile
    var isDirty = true
        private set

    /** Called once the operation is in an operator. */
    open fun setup() {}

    /** Renders one frame. */
    abstract fun render(isExport: Boolean)

    open fun flagAsDirty() {
        isDirty = true
    }

    protected fun clearDirty() {
        isDirty = false
    }

    open fun onRelease() {}
}

/** The render operation under its readable name. */
typealias RoxOperation = n_2

/** The operator under its readable name. */
typealias RoxOperator = o_2
