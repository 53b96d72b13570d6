package destinations

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.util.concurrent.TimeUnit

/** Hosts the home tab's graph in an activity, drives its screens and reads what they show. */
class DestinationsHost {
    val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    val host: NavHostFragment = NavHostFragment.create(R.navigation.home_graph)

    init {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        idle()
    }

    val navController get() = host.navController

    val liveViewModel: LiveViewModel get() = ViewModelProvider(activity)[LiveViewModel::class.java]

    fun <T : Fragment> open(destination: Int, arguments: Bundle? = null): T {
        navController.navigate(destination, arguments)
        idle()
        @Suppress("UNCHECKED_CAST")
        return current() as T
    }

    fun current(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    fun currentDestination(): Int = navController.currentDestination!!.id

    fun click(view: View) {
        view.performClick()
        idle()
    }

    /** The row of a list at a position, laid out so that it exists. */
    fun row(list: RecyclerView, position: Int): RecyclerView.ViewHolder {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /**
         * Runs the main looper until the condition holds (work on other threads comes back there);
         * its clock moves on 50 ms a turn, so the screens' delays pass too.
         */
        fun idleUntil(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
                if (condition()) return true
                if (System.currentTimeMillis() > end) return false
                Thread.sleep(10)
            }
        }

        /** Every text of the dialog shown last (title, message, buttons). */
        fun dialogTexts(): List<String> {
            val dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
            val texts = ArrayList<String>()
            fun walk(view: View) {
                if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            dialog.window?.decorView?.let { walk(it) }
            return texts
        }

        /** A seed file for a stand-in server. */
        fun seed(json: String): File = File.createTempFile("seed", ".json").apply {
            writeText(json)
            deleteOnExit()
        }
    }
}
