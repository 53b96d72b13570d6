/*
 * Gathers device and storage facts for the app. Free and total bytes come from StatFs on the
 * external files folder, or the data folder when there is none, and hasEnoughDiskSpace turns free
 * bytes into whole gigabytes for a threshold check. getUserDeviceInfo fills a DeviceInfo from the
 * package manager, Build and system settings through the application context, and logs rather than
 * throws when the package lookup fails.
 */
package app.nav

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.Settings
import com.velvetro.swishLive.SwishApplication
import app.live.models.DeviceInfo
import logging.Logger
import java.math.BigInteger

object DeviceUtils {

    fun hasEnoughDiskSpace(context: Context): Boolean {
        val minSpaceNeeded = 5  // minimum space in Gb
        val freeStorage = getFreeStorageBytes(context)
        // Integer division truncates, so 5.9 GiB free becomes 5 and fails the strict greater-than
        // check below, meaning at least 6 whole GiB are needed.
        val freeStorageGb = BigInteger.valueOf(freeStorage).divide((1024.toBigInteger() * 1024.toBigInteger() * 1024.toBigInteger())).toInt()
        return freeStorageGb > minSpaceNeeded
    }

    fun getUserDeviceInfo(): DeviceInfo {
        val pm = SwishApplication.appContext().packageManager
        var packageInfo: PackageInfo? = null

        try {
            packageInfo = pm.getPackageInfo(SwishApplication.appContext().packageName, PackageManager.GET_ACTIVITIES)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            val logger = Logger.instance
            logger.setTag("SwishUtils")
            logger.log("Error in getUserDeviceInfo : $e")
        }

        val deviceInfo = DeviceInfo()
        deviceInfo.appVersion = packageInfo?.versionName ?: ""
        // Without package info the name is empty and the code is "Unknown"; API 28 and up read
        // longVersionCode, older versions the int versionCode.
        deviceInfo.appVersionCode = packageInfo?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toString()
            else it.versionCode.toString()
        } ?: "Unknown"
        deviceInfo.deviceModel = Build.MANUFACTURER + " " + Build.MODEL
        deviceInfo.deviceName = Settings.Global.getString(SwishApplication.appContext().contentResolver, Settings.Global.DEVICE_NAME)
        deviceInfo.deviceOS = "Android"
        deviceInfo.deviceType = Build.BRAND
        deviceInfo.deviceUID = Settings.Secure.getString(SwishApplication.appContext().contentResolver, Settings.Secure.ANDROID_ID)
        deviceInfo.osVersion = Build.VERSION.RELEASE

        return deviceInfo
    }

    fun getTotalStorageBytes(context: Context): Long {
        // Get the path to the external files directory
        val externalFilesDir = context.getExternalFilesDir(null)
        // Create a StatFs for the external files directory, or the data directory if there is none
        val statFs = StatFs(externalFilesDir?.absolutePath ?: Environment.getDataDirectory().path)
        // Total bytes are block count times block size, e.g. 1,000,000 blocks of 4096 bytes give
        // 4,096,000,000.
        return statFs.blockCountLong * statFs.blockSizeLong
    }

    /** The free bytes of the folder that recordings go to: the external files dir, else the data folder. */
    fun getFreeStorageBytes(context: Context): Long =
        StatFs(context.getExternalFilesDir(null)?.absolutePath ?: Environment.getDataDirectory().path).availableBytes
}
