/*
 * A task that obtains a pooled value and passes it to the show state's r and then o, along with
 * u() and false. The value is recycled only after both calls.
 */
package app.editor.callbacks

import es.PooledValue
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.utils.ThreadUtils

class ShowStateUpdateTask(
    @JvmField val state: EditorShowState,
) : ThreadUtils.f_2() {

    override fun run() {
        val pooled = PooledValue.obtain()
        state.r(pooled)
        state.o(pooled, state.u(), false)
        pooled.recycle()
    }
}
