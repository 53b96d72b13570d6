// Stand-in for the editor SDK's asset base: an id, parcelable, optionally flagged as temporary (dropped with its flag).
package assets

import android.os.Parcel
import android.os.Parcelable
import imagesizes.TemporaryFlag

abstract class AssetBase : Parcelable {
    val id: String

    /** The flag this asset lives under while it is temporary (null: permanent). */
    var temporaryFlag: TemporaryFlag<*>? = null
        private set

    abstract val configType: Class<out AssetBase>

    constructor(id: String) {
        this.id = id
    }

    constructor(parcel: Parcel) {
        id = parcel.readString() ?: ""
    }

    fun <T : AssetBase> flagAsTemporary(flag: TemporaryFlag<T>) {
        temporaryFlag = flag
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass && (other as AssetBase).id == id

    override fun hashCode(): Int = id.hashCode()
}
