/*
 * Reads the status of an editor result and either shows a toast on cancel or passes the exported
 * file path to the clips mount result screen; any other status is ignored.
 */
package callbacks2

import android.net.Uri
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import com.velvetro.swishLive.ui.capsules.ClipsMountFragment
import app.nav.ClipsMountResultDestination
import app.nav.Navigator
import intents.IntentExtras
import java.io.File
import ly.img.android.pesdk.backend.model.EditorSDKResult
import app.util2.FragmentNavigation

class EditorResultHandler(private val target: Any) : ActivityResultCallback<EditorSDKResult> {
    override fun onActivityResult(result: EditorSDKResult) {
        val fragment: Fragment = target as ClipsMountFragment
        val intent = result.a
        val status = IntentExtras.readExtra(intent, result.e.d, EditorSDKResult.Status::class) as EditorSDKResult.Status
        // Branches on the enum's ordinal, so reordering the Status constants would change which
        // branch runs.
        when (status.ordinal) {
            // Cancelled editor
            0 -> {
                fragment.context?.let {
                    Toast.makeText(it, "Editor cancelled", Toast.LENGTH_LONG).show()
                }
            }

            4 -> {
                // The result Uri may be absent, and then fileUrl is stored as null in the bundle.
                val resultUri = IntentExtras.readExtra(intent, result.d.d, Uri::class) as Uri?
                val bundle = bundleOf(
                    "fileUrl" to resultUri?.let { uri ->
                        require(uri.scheme == "file") { "Uri lacks 'file' scheme: $uri" }
                        val path = uri.path ?: throw IllegalArgumentException("Uri path is null: $uri")
                        File(path).absolutePath
                    }
                )

                Navigator.navigate(FragmentNavigation.findNavController(fragment), ClipsMountResultDestination, bundle)
            }
        }
    }
}
