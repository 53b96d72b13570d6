package com.velvetro.swishLive

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.Service
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AbsListView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import net.openid.appauth.AuthorizationManagementActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import java.io.File
import java.io.FileOutputStream

/** Drives the app as a person would, for the tests and the start command: launch, tap, type, back, read, picture. */
object AppDriver {
    /** The launched activity's controller: it turns the phone. */
    private var launched: ActivityController<out AppCompatActivity>? = null

    /** The services the app started, by class name, one instance each as Android keeps them, and the starts so far. */
    private val services = HashMap<String, Service>()
    private var starts = 0

    /** An activity started for a result over the one [under] it, by [request]. */
    private class Started(val controller: ActivityController<out Activity>, val under: ActivityController<out Activity>, val request: Intent)

    /** The activities started over the launched one, the top one last. */
    private val started = ArrayList<Started>()

    /** The activity the user sees: the last one started over the launched one. */
    fun top(): Activity = (started.lastOrNull()?.controller ?: launched!!).get()

    /** Starts the manifest's launcher activity and lets the first screens settle. */
    fun launch(): AppCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        phone(app)
        deviceName(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        val cls = Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java)
        started.clear()
        launched = Robolectric.buildActivity(cls, intent).setup()
        idle()
        return launched!!.get()
    }

    /**
     * What a common phone and a user who allows its requests give: a 360x760 dp screen, the manifest's permissions
     * granted, 64 GiB of storage with half free, and bound services handed the binder of their onBind.
     */
    private fun phone(app: Application) {
        RuntimeEnvironment.setQualifiers("w360dp-h760dp-port")
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        shadowOf(app).grantPermissions(*info.requestedPermissions.orEmpty())
        for (dir in listOfNotNull(Environment.getDataDirectory(), app.getExternalFilesDir(null))) {
            ShadowStatFs.registerStats(dir, 16_777_216, 8_388_608, 8_388_608)
        }
        System.setProperty("robolectric.bindRealServices", "true")
        services.clear()
    }

    /** A phone has a device name and id, which Robolectric's settings lack. */
    fun deviceName(context: android.content.Context) {
        android.provider.Settings.Global.putString(context.contentResolver, android.provider.Settings.Global.DEVICE_NAME, "Test phone")
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    fun idle() {
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            runStartedServices()
            runStartedActivities()
            turn()
        }
    }

    /** Lets [seconds] pass on the phone's clock, and as long for answers from the network, as a user who waits. */
    fun waitFor(seconds: Long) {
        repeat((seconds * 20).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            runStartedServices()
            Thread.sleep(50)
        }
        idle()
    }

    /** Runs the services the app started as Android does: created once, then onStartCommand for each start. */
    private fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val name = app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: continue
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create().get()
            }
            service.onStartCommand(intent, 0, ++starts)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Runs an activity the app starts for a result as Android does: created over its caller, which stops, and when it
     * finishes its result goes back to the caller, which starts again. Other apps' activities (the gallery: `pick:`)
     * and AppAuth's sign-in page (`consent:`) are left to the user's steps.
     */
    private fun runStartedActivities() {
        val under = started.lastOrNull()?.controller ?: launched ?: return
        val request = shadowOf(under.get()).peekNextStartedActivityForResult()?.intent
        val name = request?.component?.className?.takeIf { it != AuthorizationManagementActivity::class.java.name }
        if (name != null) {
            shadowOf(under.get()).nextStartedActivityForResult
            under.pause()
            started += Started(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), request).setup(), under, request)
            under.stop()
            shadowOf(Looper.getMainLooper()).idle()
        }
        val done = started.lastOrNull()?.takeIf { it.controller.get().isFinishing } ?: return
        started.remove(done)
        val result = shadowOf(done.controller.get())
        done.controller.pause()
        done.under.restart()
        shadowOf(done.under.get()).receiveResult(done.request, result.resultCode, result.resultIntent)
        done.under.resume()
        done.controller.stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The step `pick:FILE`: the gallery the app opened answers with the picture FILE, as a user choosing it there. */
    fun pick(file: String) {
        val caller = top()
        val request = shadowOf(caller).nextStartedActivityForResult ?: error("no gallery open")
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(file).absoluteFile)))
        idle()
    }

    /** Back while the gallery a started activity opened is showing leaves the gallery: its request is cancelled. */
    private fun leaveGallery(): Boolean {
        val caller = started.lastOrNull()?.controller?.get() ?: return false
        val request = shadowOf(caller).nextStartedActivityForResult ?: return false
        shadowOf(caller).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        return true
    }

    /** Turns the phone to the orientation the activity asks for; the activity handles the change (its manifest says so). */
    private fun turn() {
        val controller = launched?.takeIf { it.get().application === RuntimeEnvironment.getApplication() } ?: return
        val land = when (controller.get().requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> true
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> false
            else -> return
        }
        if (land == (controller.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) return
        RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
        controller.configurationChange()
        controller.get().window.decorView.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The dialog on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The popup windows showing (a spinner's list, a popup menu), the newest first. */
    private fun popups(): List<View> = WindowManagerGlobal.getInstance().let { wm ->
        wm.viewRootNames.filter { it.startsWith("PopupWindow:") }.map { wm.getRootView(it) }.reversed()
    }

    /** The views to read and act on: the showing popups first, then the dialog, then the activity. */
    private fun roots(activity: Activity): List<View> =
        popups() + listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)

    /**
     * Taps the shown view whose text is [label] (any case), else the one it describes (content description), or whose
     * id name is [label] after an '@' (`#N` for the N-th of several), as a finger: a list is scrolled on, then back up,
     * until it shows, scrolled into view if a scrolling parent hides it, then a touch at its centre goes to whatever view
     * lies there.
     */
    fun tap(activity: Activity, label: String) {
        fun shown() = roots(activity).let { r -> r.firstNotNullOfOrNull { find(it, label) } ?: r.firstNotNullOfOrNull { find(it, label, true) } }
        var found = shown()
        for (up in listOf(false, true)) while (found == null && roots(activity).any { scrollOn(it, up) }) found = shown()
        val view = found ?: error("no shown view '$label'")
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val root = view.rootView
        check(x in 0f..root.width.toFloat() && y in 0f..root.height.toFloat()) { "'$label' lies outside the window" }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(time, time, action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        // A list's item is clicked once its pressed state has shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
        idle()
    }

    /** Does one of the start's steps (README, "Start the app") on the activity the user sees. */
    fun step(step: String) {
        when {
            step == "back" -> back(top())
            step == "wait" || step.startsWith("wait:") -> waitFor(step.substringAfter(':', "3").toLong())
            step.startsWith("type:") -> {
                val (id, value) = step.removePrefix("type:").split('=', limit = 2)
                type(top(), id, value)
            }
            step.startsWith("consent:") -> StandIns.consent(top(), step.removePrefix("consent:"))
            step.startsWith("pick:") -> pick(step.removePrefix("pick:"))
            else -> tap(top(), step.removePrefix("tap:"))
        }
    }

    /** Types [value] into the shown field whose id name is [idName]. */
    fun type(activity: Activity, idName: String, value: String) {
        val view = roots(activity).firstNotNullOfOrNull { find(it, "@$idName") } as? EditText ?: error("no field '$idName'")
        view.setText(value)
        idle()
    }

    /** Android drops the launched activity in the background, then rebuilds it from its saved state when the user is back. */
    fun restore(): AppCompatActivity {
        launched!!.recreate()
        idle()
        return launched!!.get()
    }

    fun back(activity: Activity) {
        val dialog = dialog()
        if (dialog != null) dialog.dismiss() else if (!leaveGallery()) (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle()
    }

    /** The id of the main graph's current destination. */
    fun destination(activity: AppCompatActivity): Int? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.main_host_fragment) as NavHostFragment
        return host.navController.currentDestination?.id
    }

    /** Texts shown on screen, the dialog's first. */
    fun texts(activity: Activity): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) (v.text?.toString()?.takeIf { it.isNotBlank() } ?: (v as? EditText)?.hint?.toString())?.let { out += it }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        roots(activity).forEach { walk(it) }
        return out
    }

    /** Draws the screen, and the dialog and popups over it, to a PNG file. */
    fun savePng(activity: Activity, file: File): File {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        decor.jumpDrawablesToCurrentState()
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            canvas.save()
            canvas.translate(((decor.width - d.width) / 2).toFloat(), ((decor.height - d.height) / 2).toFloat())
            d.draw(canvas)
            canvas.restore()
        }
        for (p in popups().reversed()) {
            val at = p.layoutParams as WindowManager.LayoutParams
            canvas.save()
            canvas.translate(at.x.toFloat(), at.y.toFloat())
            p.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * The shown view [label] names (its content description if [described]); `label#N` is the N-th of several
     * (`@switchView#2`), a leading '#' is the label's.
     */
    private fun find(root: View, label: String, described: Boolean = false): View? {
        val n = label.substringAfterLast('#', "").toIntOrNull()?.takeIf { label.lastIndexOf('#') > 0 }
        val name = if (n == null) label else label.substringBeforeLast('#')
        var left = n ?: 1
        fun walk(v: View): View? {
            if (!v.isShown) return null
            val match = if (name.startsWith("@")) {
                v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == name.substring(1)
            } else if (described) v.contentDescription?.toString().equals(name, ignoreCase = true)
            else v is TextView && v.text.toString().equals(name, ignoreCase = true)
            if (match && --left == 0) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        return walk(root)
    }

    /**
     * Scrolls on (back [up]) by half its height, as a finger does, the first shown view under [root] that can still
     * scroll that way; false when none can or the scroll moved nothing.
     */
    private fun scrollOn(root: View, up: Boolean = false): Boolean {
        fun walk(v: View): View? {
            if (!v.isShown) return null
            if (v.canScrollVertically(if (up) -1 else 1)) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))?.let { return it }
            return null
        }
        val view = walk(root) ?: return false
        fun at() = view.scrollY to (view as? ViewGroup)?.getChildAt(0)?.let { it to it.top }
        val before = at()
        val by = if (up) -view.height / 2 else view.height / 2
        if (view is AbsListView) view.scrollListBy(by) else view.scrollBy(0, by)
        idle()
        return at() != before
    }
}
