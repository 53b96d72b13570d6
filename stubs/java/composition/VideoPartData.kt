// Stand-in for the editor SDK's description of a clip to add to a composition: its source and trim.
package composition

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.VideoSource

open class VideoPartData @JvmOverloads constructor(
    val source: VideoSource,
    val trimStart: Long = 0L,
    val sourceDuration: Long? = null
) : Parcelable {

    constructor(uri: Uri) : this(VideoSource.create(uri))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(source, flags)
        dest.writeLong(trimStart)
        dest.writeLong(sourceDuration ?: -1L)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoPartData> {
            override fun createFromParcel(parcel: Parcel): VideoPartData {
                @Suppress("DEPRECATION")
                val source = parcel.readParcelable<VideoSource>(VideoSource::class.java.classLoader)!!
                val trimStart = parcel.readLong()
                val duration = parcel.readLong()
                return VideoPartData(source, trimStart, duration.takeIf { it > 0 })
            }

            override fun newArray(size: Int): Array<VideoPartData?> = arrayOfNulls(size)
        }
    }
}
