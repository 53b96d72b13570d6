package callbacks2

import com.google.android.exoplayer2.Player
import com.google.android.gms.internal.firebase_auth_api.v9_2
import com.velvetro.swishLive.ui.welcome.WelcomeFragment
import core.DemoModeDestination
import core.NavigationHelper
import metadata.Metadata
import navigation.FragmentNavigation
import permissions.ResultCallback
import storage.ListenerQueue
import storage.ManagedTask
import storage.TaskRegistry
import tasks.OnCanceledListener
import util.ListenerSet

class DemoModeHandler(private val target: Any) : ListenerSet.Event<Player.Listener>,
    ListenerQueue.OnRaise<Any?, ManagedTask.Snapshot>, ResultCallback {
    /**
     * Same order as completion: unregister the task first, then notify the listener of
     * cancellation.
     */
    override fun raise(listener: Any?, snapshot: ManagedTask.Snapshot) {
        val task = target as ManagedTask
        TaskRegistry.instance.unregister(task)
        (listener as OnCanceledListener).onCanceled()
    }

    override fun onResult(allGranted: Boolean, grantedList: ArrayList<String>, deniedList: ArrayList<String>) {
        val fragment = target as WelcomeFragment
        // A partial grant does nothing. Navigation to demo mode happens only when every permission
        // was granted, with isInDemoMode set to true.
        if (allGranted) {
            val bundle = v9_2.e("isInDemoMode" to true)
            NavigationHelper.navigate(FragmentNavigation.findNavController(fragment), DemoModeDestination, bundle)
        }
    }

    override fun invoke(listener: Player.Listener) = listener.onMetadata(target as Metadata)
}
