// Stand-in for the editor SDK's result intent: status, product, settings list, source and result Uri as extras.
package ly.img.android.pesdk.backend.model

import android.content.Intent
import android.net.Uri
import app.state.SettingsList
import extras.IntentExtras
import sourcetypes.EditorType

class EditorSDKResult(intent: Intent) {

    /** The intent holding the result. */
    @JvmField
    val a: Intent = intent

    val intent: Intent get() = a

    /** One extra of the result intent; [d] is its key. */
    class Extra(val key: String) {
        val d: String get() = key
    }

    @JvmField
    val b = Extra("EDITOR_PRODUCT")

    @JvmField
    val e = Extra("EDITOR_STATUS")

    @JvmField
    val g_3 = Extra("EDITOR_SETTINGS_LIST")

    @JvmField
    val d = Extra("EDITOR_RESULT_URI")

    @JvmField
    val c = Extra("EDITOR_SOURCE_URI")

    val productExtra: Extra get() = b
    val statusExtra: Extra get() = e
    val settingsListExtra: Extra get() = g_3
    val resultUriExtra: Extra get() = d
    val sourceUriExtra: Extra get() = c

    /** True if the intent was made by the editor. */
    @JvmField
    var f: Boolean = intent.getBooleanExtra(IS_IMGLY_RESULT, false)

    val status: Status get() = IntentExtras.readExtra(a, e.key, Status::class) ?: Status.CANCELED_BY_SYSTEM
    val product: EditorType? get() = IntentExtras.readExtra(a, b.key, EditorType::class)
    val resultUri: Uri? get() = IntentExtras.readExtra(a, d.key, Uri::class)
    val sourceUri: Uri? get() = IntentExtras.readExtra(a, c.key, Uri::class)
    val settingsList: SettingsList? get() = IntentExtras.readExtra(a, g_3.key, SettingsList::class)

    /** The outcome of an editor session; the app reads it by ordinal (0 cancelled, 4 exported). */
    enum class Status {
        CANCELED,
        CANCELED_BY_SYSTEM,
        DONE_WITHOUT_EXPORT,
        EXPORT_STARTED,
        EXPORT_DONE
    }

    /** A new result with [status], to be filled and handed to setResult. */
    class Result(val status: Status) {
        val intent: Intent = Intent().putExtra(IS_IMGLY_RESULT, true)
        val sdkResult = EditorSDKResult(intent)

        init {
            IntentExtras.put(intent, sdkResult.e.key, Status::class, status)
        }
    }

    companion object {
        const val IS_IMGLY_RESULT = "IS_IMGLY_RESULT"
    }
}
