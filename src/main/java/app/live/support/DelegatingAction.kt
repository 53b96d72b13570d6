/*
 * Adapts one wrapped target to several callback interfaces at once: each method casts the target,
 * and usually its argument, to the type that callback needs and forwards the call. An instance
 * therefore serves only the callbacks that match what it wraps, and calling most of the others
 * throws ClassCastException. The methods share no state besides the target.
 */
package app.live.support

import android.view.View
import android.widget.FrameLayout
import authapi.InternalAuth
import com.permissionx.guolindev.request.InvisibleFragment
import credentials.CredentialsProvider
import credentials.User
import functions.ValueCallback
import im.crisp.client.ChatActivity
import inject.Deferred
import inject.Provider
import insets.Insets
import insets.InsetsListener
import mediautil.Flags
import mediautil.ListenerList
import playback.PlaybackListener
import reactive.Consumer
import requeststeps.PermissionResultStep

class DelegatingAction(val target: Any) : ListenerList.IterationFinishedEvent, androidx.lifecycle.y_2,
    ListenerList.Event, Deferred.Handler, androidx.activity.result.b_2, Consumer, InsetsListener {
    override fun h(p0: Any?) {
        (target as ValueCallback).invoke(p0)
    }

    override fun onApplyInsets(p0: View, p1: Insets): Insets {
        return ChatActivity.s(target as FrameLayout, p0, p1)
    }

    /**
     * The result is cast to a nullable Boolean, so a null result reaches the permission step as
     * null rather than failing.
     */
    override fun a(p0: Any?) {
        val fragment = target as InvisibleFragment
        val granted = p0 as Boolean?
        fragment.n0(PermissionResultStep(fragment, granted))
    }

    override fun accept(p0: Any?) {
        (target as ValueCallback).invoke(p0)
    }

    override fun onIterationFinished(p0: Any?, p1: Flags) {
        val player = target as com.google.android.exoplayer2.k_2
        val listener = p0 as com.google.android.exoplayer2.w_2.c_2
        val events = com.google.android.exoplayer2.w_2.b_2(p1)
        listener.onEvents(player.f, events)
    }

    override fun handle(p0: Provider) {
        val credentials = target as CredentialsProvider
        // Every block below locks the same credentials object; Java monitors are reentrant, so the
        // nested locks do not deadlock and the whole update runs as one step.
        synchronized(credentials) {
            credentials.authProvider = p0.get() as InternalAuth?
            synchronized(credentials) {
                credentials.tokenCounter++
                val listener = credentials.changeListener
                if (listener != null) {
                    val user = synchronized(credentials) {
                        val auth = credentials.authProvider
                        val uid = if (auth == null) null else auth.getUid()
                        // A missing auth provider and a null uid both map to UNAUTHENTICATED.
                        if (uid != null) User(uid) else User.UNAUTHENTICATED
                    }
                    listener.onValue(user)
                }
            }
            credentials.authProvider.addIdTokenListener(credentials.idTokenListener)
        }
    }

    override fun invoke(p0: Any?) {
        p0 as PlaybackListener
    }

}
