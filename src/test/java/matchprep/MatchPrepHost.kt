package matchprep

import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.live.viewmodel.LiveViewModel
import com.velvetro.swishLive.R
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** An activity holding the match preparation graph, opened at one of its screens. */
class MatchPrepHost(destination: Int, args: Bundle? = null) {
    val activity: AppCompatActivity
    val host: NavHostFragment

    init {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        com.velvetro.swishLive.AppDriver.deviceName(controller.get())
        controller.get().setTheme(R.style.AppTheme)
        activity = controller.setup().get()
        opened += controller
        host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The match chain as the home tab holds it, started at the sport choice.
        host.navController.graph = host.navController.navInflater.inflate(R.navigation.home_graph)
            .apply { setStartDestination(R.id.elreRixFragment) }
        idle()
        if (destination != R.id.elreRixFragment || args != null) host.navController.navigate(destination, args)
        idle()
    }

    val liveViewModel: LiveViewModel get() = ViewModelProvider(activity)[LiveViewModel::class.java]

    val current: Fragment get() = host.childFragmentManager.fragments.last()

    val destination: Int? get() = host.navController.currentDestination?.id

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        private val opened = ArrayList<ActivityController<AppCompatActivity>>()

        /** Destroys the hosts a test opened: a studio left open would go on answering the stream's states. */
        fun closeAll() {
            opened.forEach { it.destroy() }
            opened.clear()
        }
    }
}
