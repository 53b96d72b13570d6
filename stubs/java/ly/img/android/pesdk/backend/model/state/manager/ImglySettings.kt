// Stand-in for the editor SDK's ImglySettings: settings whose values are property delegates that fire events on change,
// parcel, clone, and save/restore their revertible values for undo.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.util.IdentityHashMap
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.utils.DataSourceArrayList
import sourcetypes.ToolType

/**
 * Each delegated property registers its SettingValue in declaration order through provideDelegate,
 * and that order alone ties values to parcel slots and save-state slots. The parcel constructor
 * reads every slot before the subclass declares its properties, so register copies slot i into the
 * i-th delegate; a value that could not be written is parceled as KIND_NONE and leaves its
 * default. Setting a value unequal to the current one fires the delegate's event names when
 * callOnValueChange is true. Save states keep values by revert strategy, with NONE slots skipped
 * on restore. Clone gives the copy fresh delegates by swapping every SettingValue field by
 * reflection, copying values through cloneValue.
 */
abstract class ImglySettings : Settings {

    /** The delegates of this object in declaration order. */
    private var settingValues = ArrayList<SettingValue<*>>()
    private var parcelValues: List<Any?>? = null

    constructor() : super()

    constructor(parcel: Parcel?) : super(parcel) {
        if (parcel != null) {
            val count = parcel.readInt()
            parcelValues = List(count) { readValue(parcel) }
        }
    }

    internal fun register(value: SettingValue<*>) {
        val index = settingValues.size
        settingValues.add(value)
        parcelValues?.let { if (index < it.size && it[index] !== NOT_PARCELED) value.value = it[index] }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(settingValues.size)
        settingValues.forEach { writeValue(parcel, it.value, flags) }
    }

    override fun isDefault(): Boolean = settingValues.all { it.isDefault }

    override val k: Boolean
        get() = settingValues.any { it.revertStrategy != RevertStrategy.NONE }

    override fun createSaveState(): SaveState = SaveState(this, settingValues.map {
        when (it.revertStrategy) {
            RevertStrategy.NONE -> NOT_SAVED
            RevertStrategy.PRIMITIVE -> it.value
            RevertStrategy.CLONE_REVERT -> cloneValue(it.value)
        }
    })

    override fun restoreState(saveState: SaveState) {
        saveState.values.forEachIndexed { index, saved ->
            if (saved !== NOT_SAVED && index < settingValues.size) {
                val setting = settingValues[index]
                val value = if (setting.revertStrategy == RevertStrategy.CLONE_REVERT) cloneValue(saved) else saved
                setting.set(this, value)
            }
        }
    }

    /** The tool this settings class belongs to is covered by the product; no tool counts as covered. */
    open fun isToolSupported(toolType: ToolType?): Boolean = toolType == null || isSupported(toolType)

    open fun isCompositionSupported(): Boolean = hasConfigFlag(ToolType.COMPOSITION)

    fun notifyChanged() = dispatchEvent(javaClass.simpleName + ".CHANGED", false)

    /** A copy whose values are its own. */
    public override fun clone(): Any {
        val copy = super.clone() as ImglySettings
        val copies = IdentityHashMap<SettingValue<*>, SettingValue<*>>()
        settingValues.forEach { copies[it] = it.copy() }
        var type: Class<*>? = javaClass
        while (type != null && type != Any::class.java) {
            for (field in type.declaredFields) {
                if (SettingValue::class.java.isAssignableFrom(field.type)) {
                    field.isAccessible = true
                    (field.get(copy) as SettingValue<*>?)?.let { field.set(copy, copies[it] ?: it) }
                }
            }
            type = type.superclass
        }
        copy.settingValues = ArrayList(settingValues.map { copies[it]!! })
        return copy
    }

    /**
     * One setting: its value, default, undo strategy and the events fired when it changes.
     * Arguments in order: default, value type, revert strategy, fire events on change, event names, tool type,
     * and the read/write lock functions.
     */
    open class SettingValue<T>(
        private val default: T,
        @Suppress("unused") val type: Class<*>? = null,
        val revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        val callOnValueChange: Boolean = true,
        val eventNames: Array<String> = arrayOf(),
        val toolType: ToolType? = null,
        val lockRead: (() -> Unit)? = null,
        val unLockRead: (() -> Unit)? = null,
        val lockWrite: (() -> Unit)? = null,
        val unLockWrite: (() -> Unit)? = null
    ) {
        @Volatile
        internal var value: Any? = default

        internal val isDefault: Boolean get() = value == default

        operator fun provideDelegate(thisRef: ImglySettings, property: KProperty<*>): SettingValue<T> {
            thisRef.register(this)
            return this
        }

        @Suppress("UNCHECKED_CAST")
        operator fun getValue(thisRef: ImglySettings, property: KProperty<*>): T {
            lockRead?.invoke()
            try {
                return value as T
            } finally {
                unLockRead?.invoke()
            }
        }

        operator fun setValue(thisRef: ImglySettings, property: KProperty<*>, newValue: T) = set(thisRef, newValue)

        fun g(thisRef: ImglySettings, property: KProperty<*>): T = getValue(thisRef, property)

        fun h(thisRef: ImglySettings, property: KProperty<*>, newValue: T) = setValue(thisRef, property, newValue)

        internal fun set(owner: ImglySettings, newValue: Any?) {
            lockWrite?.invoke()
            val changed: Boolean
            try {
                changed = value != newValue
                value = newValue
            } finally {
                unLockWrite?.invoke()
            }
            if (changed && callOnValueChange) {
                eventNames.forEach { owner.dispatchEvent(it, false) }
            }
        }

        internal fun copy(): SettingValue<T> = SettingValue(default, type, revertStrategy, callOnValueChange, eventNames,
            toolType, lockRead, unLockRead, lockWrite, unLockWrite).also { it.value = cloneValue(value) }
    }

    /** The setting delegate under its other names; [Owner] is the settings class that declares it. */
    class Setting<Owner : ImglySettings, T>(
        defaultValue: T, type: Class<*>? = null, revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        callOnValueChange: Boolean = true, restoreHistoryKeys: Array<String> = arrayOf(), toolType: ToolType? = null,
        lockRead: (() -> Unit)? = null, unLockRead: (() -> Unit)? = null,
        lockWrite: (() -> Unit)? = null, unLockWrite: (() -> Unit)? = null
    ) {
        private val setting = SettingValue(defaultValue, type, revertStrategy, callOnValueChange, restoreHistoryKeys, toolType,
            lockRead, unLockRead, lockWrite, unLockWrite)

        operator fun provideDelegate(thisRef: Owner, property: KProperty<*>): SettingValue<T> =
            setting.provideDelegate(thisRef, property)
    }

    class c_2<T>(
        default: T, type: Class<*>? = null, revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        callOnValueChange: Boolean = true, eventNames: Array<String> = arrayOf(), toolType: ToolType? = null,
        lockRead: (() -> Unit)? = null, unLockRead: (() -> Unit)? = null,
        lockWrite: (() -> Unit)? = null, unLockWrite: (() -> Unit)? = null
    ) : SettingValue<T>(default, type, revertStrategy, callOnValueChange, eventNames, toolType, lockRead, unLockRead, lockWrite, unLockWrite)

    /** A setting whose event is [tag]. */
    protected fun <T> setting(
        default: T,
        tag: String? = null,
        toolType: ToolType? = null,
        revertStrategy: RevertStrategy = RevertStrategy.PRIMITIVE,
        callOnValueChange: Boolean = true,
        lockRead: (() -> Unit)? = null,
        unLockRead: (() -> Unit)? = null,
        lockWrite: (() -> Unit)? = null,
        unLockWrite: (() -> Unit)? = null
    ): SettingValue<T> = SettingValue(default, null, revertStrategy, callOnValueChange,
        if (tag != null) arrayOf(tag) else arrayOf(), toolType, lockRead, unLockRead, lockWrite, unLockWrite)

    companion object {
        private val NOT_SAVED = Any()
        private val NOT_PARCELED = Any()
        private const val KIND_NONE = 0
        private const val KIND_VALUE = 1
        private const val KIND_LIST = 2

        internal fun cloneValue(value: Any?): Any? = when (value) {
            null -> null
            is DataSourceArrayList<*> -> newList(value.javaClass.name).also { copy -> value.forEach { copy.add(copyItem(it)) } }
            is Cloneable -> try {
                value.javaClass.getMethod("clone").invoke(value)
            } catch (e: ReflectiveOperationException) {
                value
            }
            else -> value
        }

        /** A parcelable item is copied through a parcel (its identity, e.g. a part's id, comes along). */
        private fun copyItem(item: Any?): Any? {
            if (item !is Parcelable) return item
            val parcel = Parcel.obtain()
            return try {
                parcel.writeValue(item)
                parcel.setDataPosition(0)
                @Suppress("DEPRECATION")
                parcel.readValue(item.javaClass.classLoader)
            } finally {
                parcel.recycle()
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun newList(className: String?): DataSourceArrayList<Any?> = try {
            Class.forName(className!!).getDeclaredConstructor().newInstance() as DataSourceArrayList<Any?>
        } catch (e: Exception) {
            DataSourceArrayList()
        }

        private fun canWrite(value: Any?): Boolean = when (value) {
            null, is String, is Int, is Long, is Float, is Double, is Boolean, is Short, is Byte,
            is Parcelable, is CharSequence -> true
            is List<*> -> value.all { canWrite(it) }
            is Map<*, *> -> value.all { canWrite(it.key) && canWrite(it.value) }
            is Serializable -> true
            else -> false
        }

        private fun writeValue(parcel: Parcel, value: Any?, @Suppress("UNUSED_PARAMETER") flags: Int) {
            when {
                value is DataSourceArrayList<*> && canWrite(value) -> {
                    parcel.writeInt(KIND_LIST)
                    parcel.writeString(value.javaClass.name)
                    parcel.writeList(ArrayList(value))
                }
                value !is DataSourceArrayList<*> && canWrite(value) -> {
                    parcel.writeInt(KIND_VALUE)
                    parcel.writeValue(value)
                }
                else -> parcel.writeInt(KIND_NONE)
            }
        }

        private fun readValue(parcel: Parcel): Any? {
            val loader = ImglySettings::class.java.classLoader
            return when (parcel.readInt()) {
                KIND_LIST -> newList(parcel.readString()).also { list ->
                    @Suppress("DEPRECATION")
                    parcel.readArrayList(loader)?.forEach { list.add(it) }
                }
                KIND_VALUE -> @Suppress("DEPRECATION") parcel.readValue(loader)
                else -> NOT_PARCELED
            }
        }
    }
}
