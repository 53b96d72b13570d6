/*
 * Handles an activity result for an InvisibleFragment. When the fragment's l0() check passes, it
 * hands the fragment's task a list of the permissions in pb.o. The b_2 invoke only reads the
 * receiver's class.
 */
package permissions

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.permissionx.guolindev.request.InvisibleFragment
import mb.k_2
import permissions.b_2

class PermissionResultCallback(@JvmField val fragment: Any?) : k_2.a_2<b_2>, ActivityResultCallback<ActivityResult> {

    override fun invoke(o: b_2) {
        o.javaClass
    }

    override fun onActivityResult(result: ActivityResult) {
        val fragment = this.fragment as InvisibleFragment
        // Re-runs the task with the permissions collected by the builder.
        if (fragment.l0()) {
            val task = fragment.task
            val pb = fragment.pb
            // The ArrayList constructor copies pb.o, so the task receives its own list rather than
            // the builder's collection.
            task.h(ArrayList(pb.o))
        }
    }
}
