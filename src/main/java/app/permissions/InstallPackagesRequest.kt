/*
 * Handles the install-unknown-apps special permission as one step of a permission request.
 * requestPermission moves on via continueRequest when the permission does not apply or is already
 * allowed. Otherwise it passes the permission as denied to the builder's explain-reason callback.
 * openSettings opens the system screen through the builder's invisible fragment.
 */
package app.permissions

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build

/**
 * This class is used internally, to request the permission of REQUEST_INSTALL_PACKAGES.
 */
class InstallPackagesRequest(permissionBuilder: PermissionBuilder) :
    PermissionRequest(permissionBuilder) {

    override fun requestPermission() {
        val builder = this.builder
        // The step is skipped when any of these holds: the device is below Android O, the
        // permission was not requested, the target SDK is below O, or installs are already
        // allowed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
            !builder.specialPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) ||
            builder.targetSdkVersion < Build.VERSION_CODES.O || builder.activity.packageManager.canRequestPackageInstalls()
        ) {
            continueRequest()
        } else {
            val deniedPermissions = arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES)
            val callback = builder.explainReasonCallback
            // With no explain-reason callback set, the step is passed over rather than reported as
            // denied.
            if (callback == null) {
                continueRequest()
            } else {
                callback.onResult(
                    this@InstallPackagesRequest.callback,
                    arrayListOf(*deniedPermissions)
                )
            }
        }
    }

    override fun openSettings(permissions: List<String>) {
        val builder = this.builder
        val fragment = builder.getInvisibleFragment()
        // Attaches the builder and this request to the fragment before its launcher runs.
        fragment.pb = builder
        fragment.task = this
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
            // The package URI points the settings screen at this app's own entry.
            intent.data = Uri.parse("package:" + fragment.requireActivity().packageName)
            // On devices below O, the result callback is posted only when checkForGC returns true.
            fragment.requestInstallPackagesLauncher.launch(intent)
        } else if (fragment.checkForGC()) {
            fragment.postForResult(InstallPermissionCallback(fragment))
        }
    }
}
