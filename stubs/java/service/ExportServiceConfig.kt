// Stand-in for the editor SDK's background export service setting (this app exports in the editor, no service).
package service

import android.app.Service

object ExportServiceConfig {
    @JvmField
    var isEnabled = false

    @JvmField
    var serviceClass: Class<out Service> = Service::class.java
}
