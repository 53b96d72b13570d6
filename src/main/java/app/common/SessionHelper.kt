/*
 * Holds two untyped slots whose meaning is set by the constructor used, and offers three unrelated
 * operations over them. The Registry-and-Bundle constructor serves isSessionFinished. The mode
 * constructor serves encode, or holds two counters. The fragment constructor serves permissions.
 * Each method casts the slots to the types it expects, so calling it on an instance built by a
 * different constructor fails with a ClassCastException or a null dereference.
 */
package app.common

import android.os.Build
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.google.android.gms.internal.firebase_auth_api.u2_2
import com.velvetro.swishLive.ui.base.PortraitFragment

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

import permission.PermissionLists
import app.permissions.PermissionBuilder
import session.SessionCheck
import session.SessionEntry
import session.SessionRegistry
import util.DensityUtils

class SessionHelper : SessionCheck {
  @JvmField
  var primary: Any? = null

  @JvmField
  val secondary: Any?

  constructor(source: SessionRegistry, extras: Bundle) {
    primary = source
    secondary = extras
  }

  // Any mode other than 2 sets up a reusable buffer for encode; mode 2 holds two counters.
  constructor(mode: Int) {
    if (mode != 2) {
      val buffer = ByteArrayOutputStream(512)
      primary = buffer
      secondary = DataOutputStream(buffer)
    } else {
      primary = AtomicInteger()
      secondary = AtomicInteger()
    }
  }

  constructor(fragment: PortraitFragment) {
    // primary stays null, so permissions reads the target SDK from this fragment's context.
    secondary = fragment
  }

  /**
   * Writes the message as two zero-terminated strings, two longs and the raw data,
   * reusing the same buffer on every call.
   */
  fun encode(message: Message): ByteArray {
    val stream = secondary
    val buffer = primary
    (buffer as ByteArrayOutputStream).reset()
    try {
      val out = stream as DataOutputStream
      out.writeBytes(message.name)
      out.writeByte(0)
      // A null value writes nothing before its terminator. writeBytes keeps only the low byte of
      // each char. Example: name "ab", value null and 10 data bytes give 2+1+0+1+8+8+10 = 30
      // bytes.
      out.writeBytes(message.value ?: "")
      out.writeByte(0)
      out.writeLong(message.duration)
      out.writeLong(message.id)
      // Data carries no length prefix, so a reader must take everything after the second long as
      // data.
      out.write(message.data)
      out.flush()
      return buffer.toByteArray()
    } catch (e: IOException) {
      throw RuntimeException(e)
    }
  }

  fun permissions(vararg permissions: String): PermissionBuilder {
    val list = listOf(*permissions)
    val normal = LinkedHashSet<String>()
    val special = LinkedHashSet<String>()
    val sdk = Build.VERSION.SDK_INT
    val activity = primary as FragmentActivity?
    val extra = secondary
    val targetSdkVersion: Int
    if (activity != null) {
      targetSdkVersion = activity.applicationInfo.targetSdkVersion
    } else {
      val fragment = extra as Fragment?
      targetSdkVersion = fragment!!.requireContext().applicationInfo.targetSdkVersion
    }
    // Splits the permissions by membership in specialPermissions; the LinkedHashSets keep
    // first-seen order and drop duplicates.
    for (permission in list) {
      if (PermissionLists.specialPermissions.contains(permission)) {
        special.add(permission)
        continue
      }
      normal.add(permission)
    }
    // Background location goes with the normal permissions on API 29, and on API 30 when targeting below 30.
    if (special.contains("android.permission.ACCESS_BACKGROUND_LOCATION")
      && (sdk == 29 || sdk == 30 && targetSdkVersion < 30)
    ) {
      // Example: API 30 with target 29 moves it to normal, while API 30 with target 30, or API 31,
      // keeps it special.
      special.remove("android.permission.ACCESS_BACKGROUND_LOCATION")
      normal.add("android.permission.ACCESS_BACKGROUND_LOCATION")
    }
    // Both the device and the target must be at least 33; device 34 with target 32 keeps it
    // special.
    if (special.contains("android.permission.POST_NOTIFICATIONS") && sdk >= 33 && targetSdkVersion >= 33) {
      special.remove("android.permission.POST_NOTIFICATIONS")
      normal.add("android.permission.POST_NOTIFICATIONS")
    }
    return PermissionBuilder(activity, extra as Fragment?, normal, special)
  }

  override fun isSessionFinished(): Any {
    val source = primary as SessionRegistry
    val extras = secondary as Bundle
    // getInt returns 0 for a missing key, so a bundle without a session id counts as finished.
    val i0 = extras.getInt("session_id")
    if (i0 == 0) return true

    val sessions = source._sessions
    // An id the registry no longer holds also counts as finished.
    if (!sessions.containsKey(i0)) return true
    val item = sessions[i0] as SessionEntry
    // Status 6 is never finished, whatever status the bundle carries.
    if (item.session.status == 6) return false
    val i1 = extras.getInt(u2_2.z("status", SessionRegistry.sessionKey(extras)))
    // Otherwise finished unless isValidTransition accepts moving from the stored status to the
    // status read from the bundle.
    return !DensityUtils.isValidTransition(item.session.status, i1)
  }
}
