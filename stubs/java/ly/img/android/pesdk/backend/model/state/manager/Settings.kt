// Stand-in for the editor SDK's Settings base: a parcelable, clonable state whose values can be saved and restored (undo).
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import kotlin.reflect.KClass

abstract class Settings : StateObservable<Settings.Event>, Parcelable, Cloneable {

    enum class Event { CHANGED }

    constructor() : super()

    @Suppress("UNUSED_PARAMETER")
    constructor(ignored: Int) : super()

    constructor(parcel: Parcel?) : super(parcel)

    override fun describeContents(): Int = 0

    public override fun clone(): Any = super.clone()

    /** True while every value is its default. */
    open fun isDefault(): Boolean = true

    open fun hasChanges(): Boolean = !isDefault()

    open fun r(): Boolean = hasChanges()

    /** True if this settings class has values that are kept in the history. */
    open val k: Boolean get() = false

    open fun isPersistent(): Boolean = true

    open fun isCustomTrim(): Boolean = false

    /** Called once the settings are bound to a settings list. */
    open fun u() {}

    /** Captures the revertible values. */
    open fun createSaveState(): SaveState = SaveState(this, emptyList())

    /** Puts back the values of a [SaveState]. */
    open fun restoreState(saveState: SaveState) {}

    open fun revertState(saveState: SaveState) = restoreState(saveState)

    /** Announces a change of this settings under [eventName]. */
    fun handleSettingsChanged(eventName: String, dispatchWorker: Boolean) = dispatchEvent(eventName, dispatchWorker)

    open fun isSupported(toolType: sourcetypes.ToolType): Boolean = hasConfigFlag(toolType)

    fun <S : StateObservable<*>> getStateModel(type: Class<S>): S = getOrCreateState(type)

    fun <S : StateObservable<*>> getStateModel(type: KClass<S>): S = getOrCreateState(type.java)

    fun <S : StateObservable<*>> getModel(type: KClass<S>): S = getOrCreateState(type.java)

    fun <S : StateObservable<*>> f(type: KClass<S>): S = getOrCreateState(type.java)

    /** A snapshot of one settings object: its revertible values in declaration order. */
    class SaveState(val settings: Settings, val values: List<Any?>) {
        fun restore() = settings.restoreState(this)
    }

    companion object {
        /** Snapshot of the revertible values of [settings]. */
        @JvmStatic
        fun b_2(settings: Settings): SaveState = settings.createSaveState()
    }
}
