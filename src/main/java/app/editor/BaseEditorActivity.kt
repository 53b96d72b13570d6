/*
 * Hosts an editor screen and builds its StateHandler lazily under a fair lock. On creation it
 * installs an HTTP response cache, sets up an inflater and a theme wrapper, and reads broadcast
 * extras from the launch intent. It also acquires the GL render unless a retained instance exists.
 * Results from startActivityForResult(intent, callback) are matched to callbacks by request code
 * and run on a worker thread. Pause and resume toggle updates on the first EditorPreview found in
 * the view tree, and finishing releases the cache, callbacks, state and GL render.
 */
package app.editor

import android.content.Intent
import android.net.http.HttpResponseCache
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.setup.ContextSetup
import app.state.SettingsList
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.AssetConfig
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.views.EditorPreview
import ly.img.android.pesdk.ui.model.state.UiConfigTheme
import ly.img.android.pesdk.utils.ThreadUtils
import sourcetypes.AppContextProvider
import sourcetypes.EditorType

open class BaseEditorActivity : AppCompatActivity(), EditorHost {

    /**
     * Default inflater; setTheme replaces it with one on a themed wrapper, and it is nulled when
     * the activity finishes.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Wrapper that is both a themed context and an EditorHost; rebuilt on each setTheme call and
     * nulled when finishing.
     */
    private var themeWrapper: EditorThemeWrapper? = null
    /**
     * Cached result of the view-tree search in getEditorPreview.
     */
    private var editorPreview: EditorPreview? = null
    private var flags = 0
    /**
     * Pending result callbacks keyed by request code; onActivityResult removes each entry when its
     * result arrives.
     */
    private val callbacks = HashMap<Int, ActivityResultCallback>()
    /**
     * Lazily created by getLaunchParams from the intent the activity was started with.
     */
    private var launchParams: EditorLaunchParams.EditorLaunchParamsImpl? = null
    /**
     * Set once by initStateHandler; handed to the next instance on a configuration change and
     * nulled when finishing.
     */
    private var stateHandler: StateHandler? = null
    /**
     * Fair lock so two threads entering initStateHandler cannot both see a null handler and each
     * build one.
     */
    private val stateLock = ReentrantLock(true)
    /**
     * Read from the BROADCAST_NAME extra in onCreate and exposed as broadcastAction.
     */
    private var broadcastName: String? = null
    /**
     * Read from the BROADCAST_PERMISSION extra in onCreate; null when the extra is absent.
     */
    var broadcastPermission: String? = null

    override fun getThemeWrapper() = themeWrapper
    override fun getConfig(): AssetConfig = getStateHandler().f(AssetConfig::class.java)
    override fun getIntent() = super.getIntent()
    /**
     * Lazy creation passes no bundle, so only the retained instance or the launch intent can
     * supply state here, never a saved bundle.
     */
    override fun getStateHandler(): StateHandler {
        if (stateHandler == null) {
            initStateHandler(null)
        }
        return stateHandler!!
    }

    override fun getInflater() = inflater

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Removing the entry means a repeated or unknown request code finds no callback and is
        // only logged.
        val callback = callbacks.remove(requestCode)
        if (callback != null) {
            // The callback runs on the worker thread, not the main thread, so view work inside it
            // must be posted back.
            ThreadUtils.getWorker().addTask(ActivityResultTask(callback, resultCode, data))
        } else {
            Log.e("IMGLY", "OnActivityResult callback is null")
        }
    }

    /**
     * Worker task that forwards one stored result code and intent to one callback.
     */
    private class ActivityResultTask(
        private val callback: ActivityResultCallback,
        private val resultCode: Int,
        private val intent: Intent?
    ) : ThreadUtils.h_2("onActivityResult") {
        override fun run() {
            callback.onResult(resultCode, intent)
        }
    }

    /** Starts [intent]; its result is handed to [callback] on the worker thread. */
    fun startActivityForResult(intent: Intent, callback: ActivityResultCallback) {
        // Takes one above the largest pending code, or 0x5001 when none are pending; with 0x5001
        // and 0x5003 pending the next is 0x5004, and freed codes can be handed out again.
        val requestCode = (callbacks.keys.maxOrNull() ?: 0x5000) + 1
        callbacks[requestCode] = callback
        startActivityForResult(intent, requestCode)
    }

    /**
     * Receives the result code and optional data of a request started through
     * startActivityForResult(intent, callback).
     */
    interface ActivityResultCallback {
        fun onResult(resultCode: Int, data: Intent?)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        

        // Uses external cache storage, falling back to the internal cache directory when it is
        // missing or does not exist.
        var cacheFolder = AppContextProvider.getContext().externalCacheDir
        if (cacheFolder == null || !cacheFolder.exists()) {
            cacheFolder = AppContextProvider.getContext().cacheDir
        }

        try {
            val httpCacheDir = File(cacheFolder, "http")
            // 12 * 1024 * 1024 = 12,582,912 bytes (12 MiB), kept in the http subfolder.
            val httpCacheSize = 12 * 1024 * 1024
            HttpResponseCache.install(httpCacheDir, httpCacheSize.toLong())
        } catch (e: IOException) {
            e.printStackTrace()
        }

        inflater = LayoutInflater.from(this)
        ContextSetup(this)
        // Theme 0 here; a later setTheme call swaps in wrappers built on the chosen theme.
        themeWrapper = EditorThemeWrapper(this, 0)


        broadcastName = getLaunchParams().intent.getStringExtra("BROADCAST_NAME")
        broadcastPermission =
            getLaunchParams().intent.getStringExtra("BROADCAST_PERMISSION")

        // A null retained instance marks a fresh start rather than a configuration change, so the
        // GL render is acquired once per editor session and released when it finishes.
        if (lastCustomNonConfigurationInstance == null) {
            ThreadUtils.acquireGlRender()
        }
    }

    override fun onDestroy() {
        // ImageSource gets a wrapper on the application context rather than this activity, themed
        // from the UI theme config.
        val theme = stateHandler!!.f(UiConfigTheme::class.java).themeResId
        ImageSource.setContextThemeWrapper(ContextThemeWrapper(AppContextProvider.getContext(), theme))
        // Cleanup runs only when finishing; on a configuration change the handler survives through
        // onRetainCustomNonConfigurationInstance.
        if (isFinishing) {
            val editorPreview = getEditorPreview()
            editorPreview?.showState?.b("EditorShowState.SHUTDOWN", false)

            val responseCache = HttpResponseCache.getInstalled()
            // Writes pending HTTP cache entries to storage before state is dropped.
            responseCache?.flush()

            launchParams = null
            callbacks.clear()
            stateHandler = null
            themeWrapper = null
            inflater = null
            ThreadUtils.saveReleaseGlRender()
        }
        super.onDestroy()
    }

    public override fun onPause() {
        super.onPause()
        val editorPreview = getEditorPreview()
        if (editorPreview != null) {
            val showState = editorPreview.showState
            showState.b("EditorShowState.PAUSE", false)
            // Preview updates stay off until onResume switches them back on.
            showState.updatesEnabled = false
        }
    }

    public override fun onResume() {
        super.onResume()
        val editorPreview = getEditorPreview()
        if (editorPreview != null) {
            val showState = editorPreview.showState
            showState.b("EditorShowState.RESUME", false)
            showState.updatesEnabled = true
        }
    }

    /**
     * Passes the live state handler to the next instance; initStateHandler checks it before any
     * bundle or intent.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any = stateHandler!!

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A retained handler makes the parcel unnecessary during configuration changes, so
        // settingsList is written only when the process may really lose the activity.
        if (!isChangingConfigurations) {
            outState.putParcelable("settingsList", getStateHandler().c())
        }
    }

    /**
     * Builds the handler once, trying the retained handler first, then the settingsList parcel in
     * fromInstance, then the BUNDLE entry of the launch intent's SETTINGS_LIST extra. It throws if
     * none is present, and later calls do nothing.
     */
    fun initStateHandler(fromInstance: Bundle?) {
        stateLock.lock()
        try {


        if (stateHandler == null) {
            var stateCopy =
                lastCustomNonConfigurationInstance as StateHandler?
            if (stateCopy == null) {
                var settingsList =
                    fromInstance?.getParcelable<SettingsList?>("settingsList")
                if (settingsList != null) {
                    stateCopy = StateHandler(this, settingsList.product, settingsList)
                }
                if (stateCopy == null) {
                    val settingsListBundel = getLaunchParams().intent
                        .getBundleExtra("SETTINGS_LIST")
                    val launchSettingsList = settingsListBundel?.getParcelable<SettingsList?>("BUNDLE")
                    if (launchSettingsList != null) {
                        val settingsSource = getSettingsSource()
                        // A non-null getSettingsSource overrides the product stored in the launch
                        // settings list.
                        stateCopy = if (settingsSource == null) {
                            StateHandler(this, launchSettingsList.product, launchSettingsList)
                        } else {
                            StateHandler(this, settingsSource, launchSettingsList)
                        }
                    } else {
                        throw RuntimeException("Editor Started without Intent, please use CameraPreviewBuilder or PhotoEditorBuilder")
                    }
                    settingsList = launchSettingsList
                }
                // The list a handler was built from is released afterwards, whether it came from
                // the saved bundle or the launch intent.
                settingsList?.release()
            }
            stateHandler = stateCopy
        }
        } finally {
            stateLock.unlock()
        }
    }

    override fun onStop() {
        super.onStop()
    }
    /**
     * Returns null here, so the product comes from the launch settings list unless a subclass
     * overrides this.
     */
    open fun getSettingsSource() = null as EditorType?

    /** The broadcast the result is sent as, instead of an activity result (null: none). */
    val broadcastAction: String? get() = broadcastName

    /** The editor product of the session. */
    val productType: EditorType get() = getStateHandler().product

    /**
     * Theme 0 reuses the shared inflater; any other theme gets a new inflater on a fresh wrapper
     * on every call.
     */
    override fun getThemedInflater(theme: Int) = if (theme == 0) {
        inflater
    } else {
        LayoutInflater.from(EditorThemeWrapper(this, theme))
    }
    override fun getHost() = this
    /**
     * Recreated on the next call if finishing already cleared it.
     */
    fun getLaunchParams(): EditorLaunchParams {
        if (launchParams == null) {
            launchParams = EditorLaunchParams.EditorLaunchParamsImpl(super.getIntent())
        }
        return launchParams!!
    }


    /**
     * Themed context that forwards each EditorHost call to the activity through a weak reference;
     * every call throws NullPointerException once that reference is cleared.
     */
    class EditorThemeWrapper(host: BaseEditorActivity, theme: Int) :
        ContextThemeWrapper(host, theme), EditorHost {

        private val activityRef = WeakReference<BaseEditorActivity>(host)

        override fun getThemeWrapper() = activityRef.get()!!.themeWrapper
        override fun getConfig() = activityRef.get()!!.getConfig()
        override fun getStateHandler() = activityRef.get()!!.getStateHandler()
        override fun getInflater() = activityRef.get()!!.inflater
        override fun getThemedInflater(theme: Int) = activityRef.get()!!.getThemedInflater(theme)
        override fun getHost() = activityRef.get()!!
    }

    companion object {

        /**
         * Finds the first editor preview view in the hierarchy if any.
         *
         * @param viewGroup The view group to search in.
         * @return The editor preview or null.
         */
        @JvmStatic
        fun findEditorPreview(viewGroup: ViewGroup): EditorPreview? {
            // Depth-first in child order, so a preview nested in an earlier child wins over a
            // later direct child.
            for (index in 0 until viewGroup.childCount) {
                val view = viewGroup.getChildAt(index)
                if (view is EditorPreview) {
                    return view
                }
                if (view is ViewGroup) {
                    val preview = findEditorPreview(view)
                    if (preview != null) {
                        return preview
                    }
                }
            }
            return null
        }
    }

    /**
     * Rebuilds the inflater, ContextSetup, theme wrapper and ImageSource wrapper for resId, each
     * on its own new EditorThemeWrapper.
     */
    override fun setTheme(resId: Int) {
        super.setTheme(resId)

        inflater = LayoutInflater.from(EditorThemeWrapper(this, resId))
        ContextSetup(EditorThemeWrapper(this, resId))
        themeWrapper = EditorThemeWrapper(this, resId)
        ImageSource.setContextThemeWrapper(EditorThemeWrapper(this, resId))
    }
    fun getEditorPreview(): EditorPreview? {
        // Searches from the window root only while nothing is cached; a null result is stored too,
        // so the search runs again next call.
        val preview = editorPreview ?: findEditorPreview(window.decorView.rootView as ViewGroup)
        editorPreview = preview
        return preview
    }
}
