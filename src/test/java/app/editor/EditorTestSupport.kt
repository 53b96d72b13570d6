/*
 * Helpers for the editor tests: Clips writes small synthetic videos and reads back their length,
 * and mountSettings builds the starting settings. launchEditor and resultOf go through the result
 * contract, and waitUntil with find let tests wait for and locate the editor's views.
 */
package app.editor

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.robolectric.RuntimeEnvironment
import com.velvetro.swishLive.R
import composition.VideoPartData
import java.io.File
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.decoder.VideoSource
import ly.img.android.pesdk.backend.model.EditorSDKResult
import ly.img.android.pesdk.backend.model.state.VideoCompositionSettings
import ly.img.android.pesdk.ui.activity.VideoEditorActivity
import ly.img.android.pesdk.ui.model.state.UiConfigComposition
import ly.img.android.pesdk.ui.model.state.UiConfigMainMenu
import ly.img.android.pesdk.ui.panels.item.l_2
import org.jcodec.api.SequenceEncoder
import org.jcodec.common.model.ColorSpace
import org.jcodec.common.model.Picture
import org.mp4parser.IsoFile
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import settings.SettingsState
import sourcetypes.AppContextProvider

/** Small H.264 clips (320x180, 25 fps, a key frame every 25 frames) and their length. */
object Clips {
    fun make(file: File, frames: Int, shade: Int = 80): File {
        val encoder = SequenceEncoder.createSequenceEncoder(file, 25)
        repeat(frames) { frame ->
            val picture = Picture.create(320, 180, ColorSpace.RGB)
            val data = picture.data[0]
            // i / 3 picks the pixel (three bytes per RGB pixel) and % 320 its column, so each
            // column is one grey that shifts by 4 per frame. At frame 0, shade 80, column 0 gives
            // 80 - 128 = -48; the subtraction keeps 0..255 in the signed byte range.
            for (i in data.indices) data[i] = (((i / 3) % 320 + frame * 4 + shade) % 256 - 128).toByte()
            encoder.encodeNativeFrame(picture)
        }
        encoder.finish()
        return file
    }

    fun seconds(file: File): Double = IsoFile(file).use {
        val header = it.movieBox.movieHeaderBox
        // The length is the movie header's duration over its timescale, so 50 frames at 25 fps
        // read as about 2.0.
        header.duration.toDouble() / header.timescale
    }
}

fun context(): Context = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [condition] holds (the editor works on its worker and render threads too). */
fun waitUntil(condition: () -> Boolean) {
    // Gives up after 20 s with an IllegalStateException; between checks the main looper runs its
    // due tasks and the thread sleeps 10 ms so other threads can progress.
    val end = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

/** The settings the clips screen hands to the editor: the composition tool only, a separator before each clip. */
fun mountSettings(clips: List<File>): SettingsState {
    AppContextProvider.setContext(context())
    // Clips at index 0 to 4 get their own separator; a sixth or later clip gets R.raw.virgule.
    val separators = listOf(R.raw.virgule1, R.raw.virgule2, R.raw.virgule3, R.raw.virgule4, R.raw.virgule5)
    return SettingsState().apply {
        getSettings(UiConfigMainMenu::class.java).let { menu ->
            menu.D().a0(listOf(l_2(R.string.vesdk_video_composition_title_name, "imgly_tool_composition",
                ImageSource.create(R.drawable.imgly_icon_tool_video_composition))))
            menu.F()
        }
        getSettings(UiConfigComposition::class.java).let { it.u.h(it, UiConfigComposition.y[0], false) }
        getSettings(VideoCompositionSettings::class.java).apply {
            // Each clip adds two parts, separator then clip, so two clips make the four items the
            // editor tests wait for.
            clips.forEachIndexed { index, file ->
                addVideo(VideoPartData(VideoSource.create(separators.getOrElse(index) { R.raw.virgule })))
                addVideo(VideoPartData(Uri.fromFile(file)))
            }
        }
    }
}

/** The editor as the clips screen starts it, through its result contract. */
fun launchEditor(settings: SettingsState): VideoEditorActivity {
    val intent = EditorResultContract().createIntent(context(), settings)
    // setup() takes the activity through creation, start and resume before it is returned.
    return Robolectric.buildActivity(VideoEditorActivity::class.java, intent).setup().get()
}

/** The result the editor gave back, read through the contract as the clips screen does. */
fun resultOf(activity: Activity): Pair<Int, EditorSDKResult> {
    val shadow = shadowOf(activity)
    return shadow.resultCode to EditorResultContract().parseResult(shadow.resultCode, shadow.resultIntent)
}

/**
 * Searches the descendants depth-first in child order, testing each child before its subtree and
 * never the receiver itself; returns null when nothing matches.
 */
fun <T : View> ViewGroup.find(type: Class<T>): T? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        if (type.isInstance(child)) return type.cast(child)
        if (child is ViewGroup) child.find(type)?.let { return it }
    }
    return null
}
