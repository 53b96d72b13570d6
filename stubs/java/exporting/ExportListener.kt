// Stand-in for the editor SDK's export progress listener.
package exporting

import android.net.Uri

interface ExportListener {
    fun onExportStart() {}
    fun onExportDone(resultUri: Uri?) {}
}
