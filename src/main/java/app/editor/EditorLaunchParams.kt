/*
 * Parcels the editor's launch Intent and nothing else. CREATOR always rebuilds an
 * EditorLaunchParamsImpl, so the concrete subclass is lost across a parcel. EditorActivityHolder
 * pairs an editor activity with its PermissionRequest.Response view, which is null when the
 * activity does not implement that interface.
 */
package app.editor

import android.app.Activity
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import app.permission.PermissionRequest
import ly.img.android.pesdk.ui.activity.EditorActivity

abstract class EditorLaunchParams(val intent: Intent) : Parcelable {

    /**
     * Reading throws NullPointerException if the parcel holds a null intent.
     */
    constructor(source: Parcel) : this(source.readParcelable(Intent::class.java.classLoader)!!)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(this.intent, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EditorLaunchParams> = object : Parcelable.Creator<EditorLaunchParams> {
            override fun createFromParcel(source: Parcel): EditorLaunchParams = EditorLaunchParamsImpl(source)
            override fun newArray(size: Int): Array<EditorLaunchParams?> = arrayOfNulls(size)
        }
    }

    class EditorLaunchParamsImpl : EditorLaunchParams {
        constructor(source: Parcel) : super(source)
        constructor(intent: Intent) : super(intent)
    }

    class EditorActivityHolder(activity: EditorActivity) {
        val activity: Activity = activity
        val resultCallback: PermissionRequest.Response? = activity as? PermissionRequest.Response
    }


}
