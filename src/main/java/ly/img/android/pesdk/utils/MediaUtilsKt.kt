package ly.img.android.pesdk.utils

import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

object MediaUtils {

  @JvmStatic
  fun hasMediaLocationPermission(): Boolean = if (Build.VERSION.SDK_INT >= 29) {
    androidx.core.content.ContextCompat.checkSelfPermission(
      sourcetypes.AppContextProvider.getAppContext(),
      "android.permission.ACCESS_MEDIA_LOCATION"
    ) == PackageManager.PERMISSION_GRANTED
  } else {
    // ACCESS_MEDIA_LOCATION exists only from API 29, so older versions report true without a
    // runtime check.
    true
  }

  /**
   * Returns true when the given Uri belongs to the MediaStore (API 29 and above).
   */
  @JvmStatic
  fun isMediaUri(uri: Uri): Boolean = Build.VERSION.SDK_INT >= 29 && "media" == uri.authority
}
