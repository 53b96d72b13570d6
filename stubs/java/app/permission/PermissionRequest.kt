// Stand-in for the permission request contract of the editor: who answers a runtime permission request.
package app.permission

object PermissionRequest {
    /** Permissions the editor asks for before writing to the gallery. */
    @JvmField
    val PERMISSIONS = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

    interface Response {
        fun onPermissionGranted()
        fun onPermissionRefused()
    }
}
