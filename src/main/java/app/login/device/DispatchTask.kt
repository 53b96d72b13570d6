/*
 * Bundles several unrelated callbacks into one Runnable. kind selects the action, and first and
 * second are cast to the types that action needs, so a kind given the wrong pair fails with
 * ClassCastException when run. Kinds 0 to 3 log a login heartbeat, deliver a published event, log
 * allowed stream headers, or refresh a studio's live controls. Every other value, including
 * negatives, calls AbstractToolPanel.c.
 */
package app.login.device

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import app.nav.StreamState
import com.google.android.gms.internal.firebase_auth_api.l8_2
import com.velvetro.swishLive.R
import com.velvetro.swishLive.ui.studio.NoInlayStudioFragment
import crashguard.CrashGuard
import diagnostics.DebugLog
import events.EventSubscriber
import events.PublishedEvent
import java.util.BitSet
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import remote.BaseStream
import remote.HeaderFilter
import transport.HeaderMetadata

class DispatchTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val heartbeatLogger = first as HeartbeatLogger
                val bundle = second as Bundle
                // While CrashGuard flags this class, the event is skipped. Any throwable from
                // logging goes to CrashGuard instead of the caller.
                if (!CrashGuard.isCrashing(HeartbeatLogger::class.java)) {
                    try {
                        heartbeatLogger.logger.logEvent(bundle, "fb_mobile_login_heartbeat")
                    } catch (e: Throwable) {
                        CrashGuard.handle(HeartbeatLogger::class.java, e)
                    }
                }
            }

            // The subscriber is the key of a map entry, and the entry's value is never read.
            1 ->
                ((first as Map.Entry<*, *>).key as EventSubscriber).onEvent(second as PublishedEvent)

            2 ->  {
                val listener = first as BaseStream.StreamListener
                val headers = second as HeaderMetadata
                val received = HashMap<String, String>()
                val names: Set<String> = if (headers.size == 0) {
                    Collections.emptySet()
                } else {
                    val nameSet = HashSet<String>(headers.size)
                    for (i in 0 until headers.size) {
                        // String(bytes, 0) turns each byte into one char with a zero high byte, so
                        // ASCII names come through unchanged.
                        nameSet.add(java.lang.String(headers.nameAt(i), 0).toString())
                    }
                    Collections.unmodifiableSet(nameSet)
                }
                for (name in names) {
                    // Names are lowercased with Locale.ENGLISH so the allowlist check does not
                    // change with the device locale. The map keeps the original spelling, so if
                    // the list holds content-type, a Content-Type header is stored under
                    // Content-Type.
                    if (HeaderFilter.allowedHeaders.contains(name.lowercase(Locale.ENGLISH))) {
                        val marshaller = HeaderMetadata.ASCII_MARSHALLER
                        val validChars: BitSet = HeaderMetadata.KeyChars.VALID_CHARS
                        received[name] = headers.get(HeaderMetadata.AsciiKey(name, marshaller)) as String
                    }
                }
                // Nothing is logged when no header passes the filter, including when headers is
                // empty. The stream's identity hash is printed in hex.
                if (received.isNotEmpty()) {
                    val stream = listener.`this$0`
                    DebugLog.log(
                        1,
                        stream.javaClass.simpleName,
                        "(%x) Stream received headers: %s",
                        System.identityHashCode(stream),
                        received
                    )
                }
            }

            3 -> {
                val status = first as StreamState
                val fragment = second as NoInlayStudioFragment
                // Both branches re-enable the controls. Only Live shows the stop text and icon and
                // calls l8_2.e with true.
                if (status is StreamState.Live) {
                    fragment.binding?.liveIndicator?.let { l8_2.e(it, true) }
                    fragment.binding?.liveButton?.setText(R.string.common_stop_live)
                    fragment.binding?.liveButton?.icon = fragment.stopLiveIcon.value as Drawable?
                    fragment.setControlsEnabled(true)
                } else {
                    fragment.binding?.liveButton?.setText(R.string.common_start_live)
                    fragment.binding?.liveButton?.icon = fragment.startLiveIcon.value as Drawable?
                    fragment.setControlsEnabled(true)
                    fragment.binding?.liveIndicator?.let { l8_2.e(it, false) }
                }
            }

            else -> AbstractToolPanel.c(
                first as AbstractToolPanel,
                second as View
            )
        }
    }
}
