// Stand-in for the editor SDK's operator: the stack of render operations (class names from a string-array) run in order.
package ly.img.android.pesdk.backend.operator.calls

import ly.img.android.pesdk.backend.model.state.manager.StateHandler

open class o_2(private val stateHandler: StateHandler, private val isExport: Boolean) {

    /** Told when a new frame should be rendered. */
    interface a_2 {
        fun a()
    }

    @JvmField
    var h: a_2? = null

    private val operations = ArrayList<n_2>()

    val size: Int get() = operations.size

    /** Builds the stack from [classes]. */
    fun b(classes: Array<Class<out n_2>>, export: Boolean) {
        release()
        classes.forEach { type ->
            val operation = type.getDeclaredConstructor().newInstance()
            operation.stateHandler = stateHandler
            stateHandler.register(operation)
            operation.setup()
            operations.add(operation)
        }
    }

    /** Runs every operation once. */
    fun render(preview: Boolean) {
        operations.forEach { it.render(isExport && !preview) }
    }

    fun requestRender() {
        h?.a()
    }

    private fun release() {
        operations.forEach {
            stateHandler.unregister(it)
            it.onRelease()
        }
        operations.clear()
    }

    fun onRelease() = release()
}
