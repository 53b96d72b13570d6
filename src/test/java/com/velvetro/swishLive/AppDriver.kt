package com.velvetro.swishLive

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/** Drives the app as a person would, for the tests and the start command: launch, tap, type, back, read, picture. */
object AppDriver {
    /** Starts the manifest's launcher activity and lets the first screens settle. */
    fun launch(): AppCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        deviceName(app)
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("no launcher activity")
        val cls = Class.forName(intent.component!!.className).asSubclass(AppCompatActivity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        idle()
        return activity
    }

    /** A phone has a device name and id, which Robolectric's settings lack. */
    fun deviceName(context: android.content.Context) {
        android.provider.Settings.Global.putString(context.contentResolver, android.provider.Settings.Global.DEVICE_NAME, "Test phone")
        android.provider.Settings.Secure.putString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef")
    }

    fun idle() {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
    }

    /** The dialog on top, if one is showing. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The views to read and act on: the showing dialog first, then the activity. */
    private fun roots(activity: Activity): List<View> = listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)

    /** Taps the shown view whose text is [label] (any case), or whose id name is [label] after an '@'. */
    fun tap(activity: Activity, label: String) {
        var view = roots(activity).firstNotNullOfOrNull { find(it, label) } ?: error("no shown view '$label'")
        // A label inside a clickable item (a tab, a list row) taps that item.
        while (!view.isClickable && view.parent is View) view = view.parent as View
        view.performClick()
        idle()
    }

    /** Types [value] into the shown field whose id name is [idName]. */
    fun type(activity: Activity, idName: String, value: String) {
        val view = roots(activity).firstNotNullOfOrNull { find(it, "@$idName") } as? EditText ?: error("no field '$idName'")
        view.setText(value)
        idle()
    }

    fun back(activity: Activity) {
        val dialog = dialog()
        if (dialog != null) dialog.dismiss() else (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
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

    /** Draws the screen, and the dialog over it, to a PNG file. */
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
        file.absoluteFile.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    private fun find(v: View, label: String): View? {
        if (!v.isShown) return null
        if (label.startsWith("@")) {
            if (v.id != View.NO_ID && runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() == label.substring(1)) return v
        } else if (v is TextView && v.text.toString().equals(label, ignoreCase = true)) {
            return v
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), label)?.let { return it }
        return null
    }
}
