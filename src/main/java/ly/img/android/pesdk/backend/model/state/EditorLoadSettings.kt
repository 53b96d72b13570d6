/*
 * Settings with no stored properties of their own. They expose the LoadSettings and LoadState
 * models, each looked up through getStateModel on first access. The class is parcelable through
 * CREATOR, and its companion builds an image source from a drawable resource when the companion is
 * initialized.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import com.velvetro.swishLive.R

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class EditorLoadSettings : ImglySettings {

    /**
     * Each lazy looks up its model once, on its first read, and then keeps that same instance for
     * the life of this object.
     */
    val loadSettings by lazy { getStateModel(LoadSettings::class.java) }
    val loadState by lazy { getStateModel(LoadState::class.java) }


    constructor()

    /**
     * Unlike the other settings classes, this constructor takes a non-null Parcel. The no-argument
     * constructor above calls the superclass default instead of passing null.
     */
    constructor(parcel: Parcel) : super(parcel)

    @Throws(CloneNotSupportedException::class)
    public final override fun clone(): Any {
        return super.clone()
    }

    final override fun describeContents(): Int {
        return 0
    }

    final override fun r(): Boolean {
        return false
    }

    companion object {
        /**
         * Created once, when the companion is initialized, from a drawable resource id.
         */
        private val DUMMY_IMAGE = ImageSource.create(R.drawable.imgly_filter_preview_photo)

        @JvmField
        val CREATOR = object : Parcelable.Creator<EditorLoadSettings> {
            override fun createFromParcel(source: Parcel): EditorLoadSettings {
                return EditorLoadSettings(source)
            }
            override fun newArray(size: Int): Array<EditorLoadSettings?> {
                return arrayOfNulls(size)
            }
        }
    }
}
