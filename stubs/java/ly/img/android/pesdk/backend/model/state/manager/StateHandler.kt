// Stand-in for the editor SDK's StateHandler: the states and settings of one editor session, created on first use,
// and the binding of objects (activity, panels, views, operations) to their event registries.
package ly.img.android.pesdk.backend.model.state.manager

import android.content.Context
import android.content.ContextWrapper
import android.os.Parcel
import app.editor.StateHandlerOwner
import app.state.SettingsList
import app.state.StateSource
import imagesizes.CallRegistry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.reflect.KClass
import sourcetypes.EditorType
import sourcetypes.ToolType

class StateHandler : StateSource {

    val context: Context
    val product: EditorType

    /** The states of this session by their key class (see [m]). */
    @JvmField
    val d: MutableMap<Class<*>, StateObservable<*>> = ConcurrentHashMap()

    val eventDispatcher = ImglyEventDispatcher(this)
    val stateChangeListeners = StateChangeListeners()
    val stateHandlerId: Int? = nextId.incrementAndGet()

    @Volatile
    var released = false
    val usageCount = AtomicInteger(1)

    /** Things to release when the session ends. */
    val modelClassNames: MutableList<Any> = ArrayList()

    /** A handler with default settings (layout previews). */
    constructor(context: Context) : this(context, EditorType.VESDK, SettingsList(EditorType.VESDK))

    constructor(context: Context, product: EditorType, settingsList: SettingsList) {
        config.ToolConfig.registerDefaults(ly.img.android.pesdk.ui.model.state.UiState.toolRegistry)
        this.context = context
        this.product = product
        val states = ArrayList(settingsList.states.values)
        states.forEach { d[m(it.javaClass)] = it }
        states.forEach { it.attachToHandler(this) }
    }

    override val stateBundle: EditorType get() = product

    /** The state of the given class, created and bound on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <S : StateObservable<*>> getOrCreateState(type: Class<S>): S {
        val key = m(type)
        d[key]?.let { return it as S }
        val created: S
        synchronized(this) {
            d[key]?.let { return it as S }
            val impl = l(product, type)
            created = try {
                impl.getConstructor().newInstance()
            } catch (e: ReflectiveOperationException) {
                throw RuntimeException("State class $impl has no public no-argument constructor", e)
            }
            d[key] = created
        }
        created.attachToHandler(this)
        return created
    }

    fun <S : StateObservable<*>> f(type: Class<S>): S = getOrCreateState(type)
    fun <S : StateObservable<*>> e(type: Class<S>): S = getOrCreateState(type)
    fun <S : StateObservable<*>> p0(type: Class<S>): S = getOrCreateState(type)
    fun <S : StateObservable<*>> z0(type: KClass<S>): S = getOrCreateState(type.java)
    fun <S : StateObservable<*>> getModel(type: KClass<S>): S = getOrCreateState(type.java)
    fun <S : StateObservable<*>> getStateModel(type: Class<S>): S = getOrCreateState(type)
    fun <S : StateObservable<*>> getState(type: Class<S>): S = getOrCreateState(type)
    operator fun <S : StateObservable<*>> get(type: Class<S>): S = getOrCreateState(type)
    inline fun <reified S : StateObservable<*>> get(): S = getOrCreateState(S::class.java)

    override fun <S : Settings> getSettings(type: Class<S>): S = getOrCreateState(type)

    /** The state of the class with the given name, as [type]; null if no such class is in the build. */
    @Suppress("UNCHECKED_CAST")
    fun <S : StateObservable<*>> getStateByName(className: String, type: Class<S>): S? {
        val stateClass = try {
            Class.forName(className)
        } catch (e: ClassNotFoundException) {
            return null
        }
        if (!StateObservable::class.java.isAssignableFrom(stateClass)) return null
        val state = getOrCreateState(stateClass as Class<StateObservable<*>>)
        return if (type.isInstance(state)) state as S else null
    }

    fun <S : StateObservable<*>> getStateModel(className: String, type: Class<S>): S? = getStateByName(className, type)

    override fun <S : StateObservable<*>> getObservable(valueType: KClass<S>): S = getOrCreateState(valueType.java)

    fun hasFeature(feature: ToolType): Boolean = product.supports(feature)

    fun h(feature: ToolType?): Boolean = feature == null || hasFeature(feature)

    /** Binds [target] to the event registry of its class, if it has one. */
    fun register(target: Any) {
        registryOf(target.javaClass)?.let { eventDispatcher.bind(target, it) }
    }

    fun unregister(target: Any) = eventDispatcher.unbind(target)

    fun i(target: Any) = register(target)

    fun n(target: Any) = unregister(target)

    /** A settings list holding copies of the current settings. */
    fun exportSettingsList(): SettingsList {
        val copies = HashMap<Class<out StateObservable<*>>, StateObservable<*>>()
        d.forEach { (key, state) ->
            if (state is Settings) {
                @Suppress("UNCHECKED_CAST")
                copies[key as Class<out StateObservable<*>>] = state.clone() as Settings
            }
        }
        val list = SettingsList(product, copies)
        ArrayList(copies.values).forEach { it.bind(list) }
        return list
    }

    fun c(): SettingsList = exportSettingsList()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = exportSettingsList().writeToParcel(dest, flags)

    interface StateChangeListener {
        fun onChanged()
    }

    /** Change listeners by event name (null: every event). */
    class StateChangeListeners {
        val map: MutableMap<String?, MutableList<StateChangeListener>> = HashMap()
        val lock = ReentrantReadWriteLock()
    }

    class StateHandlerNotFoundException : RuntimeException("No StateHandler found in this context")

    companion object {
        private val nextId = AtomicInteger(0)
        private val registries = ConcurrentHashMap<Class<*>, Any>()
        private val NO_REGISTRY = Any()

        /** The StateHandler of the editor that [context] belongs to. */
        @JvmStatic
        fun d(context: Context?): StateHandler {
            var current = context
            while (current != null) {
                if (current is StateHandlerOwner) return current.getStateHandler()
                if (current is app.editor.EditorHost) return current.getStateHandler()
                current = (current as? ContextWrapper)?.baseContext
            }
            throw StateHandlerNotFoundException()
        }

        @JvmStatic
        fun findInViewContext(context: Context?): StateHandler = d(context)

        /** The key a state is stored under: product-specific settings share the key of their base class. */
        @JvmStatic
        fun <S : StateObservable<*>> m(type: Class<out S>): Class<out S> {
            var key: Class<*> = type
            var current: Class<*>? = type
            while (current != null) {
                if (current.name in KEY_CLASSES) key = current
                current = current.superclass
            }
            @Suppress("UNCHECKED_CAST")
            return key as Class<out S>
        }

        /** The class to create for [type] in [product]: the product's own subclass of a shared settings class. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <S : StateObservable<*>> l(product: EditorType, type: Class<S>): Class<out S> {
            val implName = PRODUCT_CLASSES[product]?.get(type.name) ?: return type
            return try {
                Class.forName(implName) as Class<out S>
            } catch (e: ClassNotFoundException) {
                type
            }
        }

        private const val SAVE_SETTINGS = "ly.img.android.pesdk.backend.model.state.SaveSettings"
        private val KEY_CLASSES = setOf(SAVE_SETTINGS)
        private val PRODUCT_CLASSES = mapOf(
            EditorType.VESDK to mapOf(SAVE_SETTINGS to "ly.img.android.pesdk.backend.model.state.VideoEditorSaveSettings"),
            EditorType.PESDK to mapOf(SAVE_SETTINGS to "ly.img.android.pesdk.backend.model.state.PhotoEditorSaveSettings")
        )

        /** Class -> its event registry, read off the registries' casts; a subclass uses its parent's. */
        private val REGISTRY_NAMES = mapOf(
            "ly.img.android.pesdk.ui.activity.EditorActivity" to "editor.EditorActivityCalls",
            "ly.img.android.pesdk.ui.model.state.UiStateMenu" to "menustate.UiStateMenuCalls",
            "ly.img.android.pesdk.backend.operator.calls.RoxLayerCombineOperation" to "ly.img.android.pesdk.backend.operator.calls.CanvasCallRegistry",
            "ly.img.android.pesdk.backend.operator.calls.RoxCropMaskOperation" to "ly.img.android.pesdk.backend.operator.calls.CropMaskCallRegistry",
            "ly.img.android.pesdk.backend.operator.calls.RoxLoadOperation" to "ly.img.android.pesdk.backend.operator.calls.ImageRectCallRegistry",
            "ly.img.android.pesdk.backend.operator.calls.RoxScreenOperation" to "ly.img.android.pesdk.backend.operator.calls.PreviewDirtyCallRegistry",
            "ly.img.android.pesdk.backend.operator.calls.RoxVideoCompositionOperation" to "ly.img.android.pesdk.backend.operator.calls.VideoCompositionCallRegistry",
            "ly.img.android.pesdk.backend.operator.calls.RoxWatermarkOperation" to "ly.img.android.pesdk.backend.operator.calls.WatermarkCallRegistry",
            "ly.img.android.pesdk.ui.panels.MenuToolPanel" to "ly.img.android.pesdk.ui.panels.MenuToolPanelCalls",
            "ly.img.android.pesdk.ui.panels.VideoCompositionToolPanel" to "ly.img.android.pesdk.ui.panels.ToolPanelOperator",
            "ly.img.android.pesdk.ui.panels.VideoCompositionTrimToolPanel" to "ly.img.android.pesdk.ui.panels.VideoCompositionTrimCalls",
            "ly.img.android.pesdk.ui.panels.VideoTrimToolPanel" to "ly.img.android.pesdk.ui.panels.g",
            "ly.img.android.pesdk.ui.panels.ColorOptionToolPanel" to "ly.img.android.pesdk.ui.panels.ColorPipetteCalls",
            "ly.img.android.pesdk.ui.widgets.EditorRootView" to "ly.img.android.pesdk.ui.widgets.EditorRootCalls",
            "ly.img.android.pesdk.ui.widgets.ProgressView" to "ly.img.android.pesdk.ui.widgets.ProgressCalls",
            "ly.img.android.pesdk.ui.widgets.ImgLyTitleBar" to "ly.img.android.pesdk.ui.widgets.ToolMenuCalls",
            "ly.img.android.pesdk.ui.widgets.ToolContainer" to "ly.img.android.pesdk.ui.widgets.ToolStackCalls",
            "app.editor.preview.StageView" to "fenmetec.CallRegistry",
            "app.editor.view.EditorTextureView" to "app.editor.view.EditorCallRegistry",
            "ly.img.android.pesdk.backend.model.state.VideoState" to "app.editor.callbacks.EditorCallRegistry",
            "ly.img.android.pesdk.backend.model.state.HistoryState" to "app.editor.callbacks.HistoryRegistry",
            "ly.img.android.pesdk.backend.model.state.LayerListSettings" to "app.editor.callbacks.ImageRectRegistry",
            "ly.img.android.pesdk.backend.model.state.EditorShowState" to "app.editor.callbacks.TransformRegistry",
            "app.bridge.TransformState" to "app.bridge.AspectRotationCallRegistry",
            "app.bridge.TextLayer" to "app.bridge.TransformCallRegistry",
            "app.calls.LayerBaseShowState" to "app.calls.LayerCallRegistry"
        )

        private fun registryOf(type: Class<*>): CallRegistry? {
            val found = registries.getOrPut(type) {
                var current: Class<*>? = type
                var registry: Any = NO_REGISTRY
                while (current != null && registry === NO_REGISTRY) {
                    REGISTRY_NAMES[current.name]?.let { name ->
                        registry = try {
                            Class.forName(name).getDeclaredConstructor().newInstance()
                        } catch (e: ReflectiveOperationException) {
                            NO_REGISTRY
                        } catch (e: LinkageError) {
                            NO_REGISTRY
                        }
                    }
                    current = current.superclass
                }
                registry
            }
            return found as? CallRegistry
        }
    }
}
