/*
 * Runs one of several deferred jobs chosen by taskType, casting payload and extra to the types
 * that job expects; a wrong type throws ClassCastException. Type 0 tags views, 1 stores a string
 * preference, 2 signals a settings callback, and any other value goes to ImageSource.a.
 */
package app.tasks

import android.view.View
import androidx.constraintlayout.motion.widget.c_2
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.utils.ThreadUtils
import safety.CrashGuard
import settings.SettingsManager
import userdata.KeyValueStore

class TaskRunnable(
    val taskType: Int,
    val payload: Any?,
    val extra: Any?
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> {
                payload as c_2
                extra as Array<View>
                // A value of -1 skips the matching step. Any other key must be a resource id,
                // because View.setTag with a key rejects values that are not.
                if (payload.p != -1) {
                    for (view in extra)
                        view.setTag(payload.p, System.nanoTime())
                }
                if (payload.q != -1) {
                    for (view in extra)
                        view.setTag(payload.q, null)
                }
            }
            1 -> {
                payload as String
                extra as String
                // The write is skipped once CrashGuard flags the store. The store is initialized
                // before its first write, apply() writes asynchronously, and any Throwable is
                // handed to CrashGuard rather than thrown.
                if (!CrashGuard.isObjectCrashing(KeyValueStore::class.java)) {
                    try {
                        if (!KeyValueStore.initialized.get()) {
                            KeyValueStore.initialize()
                        }
                        KeyValueStore.sharedPreferences.edit().putString(payload, extra).apply()
                    } catch (e: Throwable) {
                        CrashGuard.handleThrowable(KeyValueStore::class.java, e)
                    }
                }
            }
            2 -> {
                payload as SettingsManager.Callback
                payload.onReady()
            }
            else -> {
                ImageSource.a(payload as ImageSource, extra as ThreadUtils.e_2)
            }
        }
    }
}
