/*
 * Wraps one CardsAB so it can go through both kotlinx serialization and Android parcels. Parceling
 * writes only CardsAB's own data, with nothing added for the wrapper.
 */
package com.velvetro.swishLive.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.Serializable

@Serializable
data class Cards(
    var current: CardsAB = CardsAB()
) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        current.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Cards> = object : Parcelable.Creator<Cards> {
            override fun createFromParcel(parcel: Parcel): Cards {
                // This must read exactly what writeToParcel wrote, so it hands the same parcel to
                // CardsAB's own creator.
                return Cards(parcelableCreator<CardsAB>().createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<Cards?> {
                return arrayOfNulls(size)
            }
        }
    }
}
