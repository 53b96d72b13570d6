/*
 * Holds descriptive strings about a device and the app build, all empty by default and
 * Java-serializable.
 */
package app.live.models

import java.io.Serializable

class DeviceInfo : Serializable {
    var deviceName: String = ""
    var deviceModel: String = ""
    var deviceOS: String = ""
    var osVersion: String = ""
    var deviceType: String = ""
    var deviceUID: String = ""
    var appVersion: String = ""
    var appVersionCode: String = ""
}
