/*
 * Holds editor asset lists keyed by asset class, plus a second map named resolver, as parcelable
 * settings whose properties delegate to ImglySettings.c_2. The crop-aspect list is seeded with a
 * free-crop entry and seven fixed ratios, so a new instance already has them. assetMap is a typed
 * view of the same map that assetMaps holds. CREATOR rebuilds instances through the Parcel
 * constructor.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable

import assetlists.AssetList
import cropassets.CropAspectAsset

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

open class AssetConfig : ImglySettings {

    // Asset lists by asset class; crop aspects come preset
    var assetMaps: HashMap<*, *> by ImglySettings.c_2(
            HashMap<Class<*>, AssetList<*>>().apply {
                // The list keeps insertion order: free crop first, then 1:1, 16:9, 9:16, 4:3, 3:4,
                // 3:2 and 2:3. The ratios come in mirrored pairs, with 1:1 standing alone, and
                // each entry has a string id.
                put(CropAspectAsset::class.java, AssetList(CropAspectAsset::class.java).apply {
                    add(CropAspectAsset.FREE_CROP)
                    add(CropAspectAsset(1, 1, "imgly_crop_1_1"))
                    add(CropAspectAsset(16, 9, "imgly_crop_16_9"))
                    add(CropAspectAsset(9, 16, "imgly_crop_9_16"))
                    add(CropAspectAsset(4, 3, "imgly_crop_4_3"))
                    add(CropAspectAsset(3, 4, "imgly_crop_3_4"))
                    add(CropAspectAsset(3, 2, "imgly_crop_3_2"))
                    add(CropAspectAsset(2, 3, "imgly_crop_2_3"))
                })
            },
            HashMap::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null)

    /** The asset lists by asset class. */
    @Suppress("UNCHECKED_CAST")
    val assetMap: HashMap<Class<*>, AssetList<*>> get() = assetMaps as HashMap<Class<*>, AssetList<*>>

    /**
     * Starts as an empty HashMap<Any, Any> and is passed the same extra arguments as assetMaps.
     * Nothing in this class reads or writes it.
     */
    var resolver: HashMap<*, *> by ImglySettings.c_2(
            HashMap<Any, Any>(),
            HashMap::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null)

    /**
     * Passes a null Parcel, so the superclass is handed null instead of a stream to read from.
     */
    constructor() : this(null)

    constructor(parcel: Parcel?) : super(parcel)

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
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
            override fun createFromParcel(source: Parcel): AssetConfig {
                return AssetConfig(source)
            }

            override fun newArray(size: Int): Array<AssetConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
