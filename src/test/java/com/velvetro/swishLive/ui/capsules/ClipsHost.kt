package com.velvetro.swishLive.ui.capsules

import android.os.Environment
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.velvetro.swishLive.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Puts MP4 files into the app's clip folders and hosts the movies tab graph in an activity. */
object ClipsHost {
    private val context get() = RuntimeEnvironment.getApplication()

    fun folder(name: String): File =
        File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "SwishLive/$name").apply { mkdirs() }

    /** A real MP4 (6 s, key frame every second) copied under the given name, stamped with lastModified. */
    fun mp4(folder: String, name: String, lastModified: Long = System.currentTimeMillis()): File {
        val file = File(folder(folder), name)
        javaClass.getResourceAsStream("/clips/match6s.mp4")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
        file.setLastModified(lastModified)
        return file
    }

    /** MediaStore's downloads as the code writes them: each insert gets an id, and its bytes go to stream(). */
    class DownloadsStore : android.content.ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: android.net.Uri, values: android.content.ContentValues?) = android.net.Uri.withAppendedPath(uri, "1")
        override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: android.net.Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?) = null
        override fun delete(uri: android.net.Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: android.net.Uri) = "video/mp4"
    }

    /** Where the download of the first inserted entry is written. */
    fun downloads(): java.io.ByteArrayOutputStream {
        Robolectric.setupContentProvider(DownloadsStore::class.java, android.provider.MediaStore.AUTHORITY)
        val copy = java.io.ByteArrayOutputStream()
        shadowOf(context.contentResolver).registerOutputStream(
            android.net.Uri.withAppendedPath(android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, "1"), copy)
        return copy
    }

    fun launch(): Pair<AppCompatActivity, NavHostFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment.create(R.navigation.movies_graph)
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        idle()
        return activity to host
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds (work handed to Dispatchers.IO comes back there). */
    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            idle()
            if (condition() || System.currentTimeMillis() > end) return
            Thread.sleep(10)
        }
    }

    fun current(host: NavHostFragment): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /** The Matchs (0) or Capsules (1) page of the viewer's pager. */
    fun page(viewer: CapsulesViewerFragment, index: Int): CapsulesDetailsFragment {
        val wanted = if (index == 0) folder("Matchs") else folder("Capsules")
        return viewer.childFragmentManager.fragments.filterIsInstance<CapsulesDetailsFragment>()
            .first { File(it.directoryPath) == wanted }
    }
}
