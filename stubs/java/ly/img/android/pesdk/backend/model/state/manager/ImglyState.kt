// Stand-in for the editor SDK's ImglyState: a runtime state of one editor session (not parceled), bound to its StateHandler.
package ly.img.android.pesdk.backend.model.state.manager

import java.lang.ref.WeakReference
import kotlin.reflect.KClass
import app.state.StateSource
import sourcetypes.EditorType

abstract class ImglyState : StateObservable<ImglyState.Event>() {

    enum class Event { CHANGED }

    /** Lets the state work without a handler (lookups then make unbound instances). */
    @JvmField
    var allowUnbound = false

    /** The source this state is bound to, held weakly. */
    val d: WeakReference<StateSource> get() = stateHandlerRef

    val handlerReference: WeakReference<StateSource> get() = stateHandlerRef

    /** True once the state has been bound. */
    val e: Boolean get() = attached

    val settingsType: EditorType get() = settings

    fun t(): EditorType = settings

    fun b(eventName: String?, dispatchWorker: Boolean) = dispatchEvent(eventName, dispatchWorker)

    /** True if the settings of the given class name differ from their defaults. */
    fun i(settingsClassName: String): Boolean =
        (stateHandler?.getStateByName(settingsClassName, StateObservable::class.java) as? Settings)?.hasChanges() ?: false

    fun <S : StateObservable<*>> getStateModel(type: Class<S>): S = getOrCreateState(type)

    fun <S : StateObservable<*>> getStateModel(type: KClass<S>): S = getOrCreateState(type.java)

    fun <S : StateObservable<*>> getModel(type: KClass<S>): S = getOrCreateState(type.java)

    fun <S : StateObservable<*>> f(type: KClass<S>): S = getOrCreateState(type.java)
}
