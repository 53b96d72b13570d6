/*
 * Holds one pair of integer scores and lets it travel through both kotlinx serialization and
 * Android parcels, where scoreA is always written and read before scoreB.
 */
package com.velvetro.swishLive.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name differs from the class name, and kotlinx.serialization records this name for the
 * type.
 */
@Serializable
@SerialName("com.velvetro.swishLive.models.ScoreAB")
data class CurrentScore(
    var scoreA: Int = 0,
    var scoreB: Int = 0,
): Parcelable {

    /**
     * Pair (3, 1) gives scoreA=3, scoreB=1.
     */
    constructor(current: Pair<Int, Int>): this(current.first, current.second)

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "ScoreAB(scoreA=$scoreA, scoreB=$scoreB)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(scoreA)
        dest.writeInt(scoreB)
    }

    companion object CREATOR : Parcelable.Creator<CurrentScore> {
        /**
         * Arguments are evaluated left to right, so the first int read becomes scoreA, matching
         * writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): CurrentScore = CurrentScore(parcel.readInt(),parcel.readInt())

        override fun newArray(size: Int): Array<CurrentScore?> = arrayOfNulls(size)
    }
}
