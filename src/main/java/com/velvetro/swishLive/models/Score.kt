/*
 * Keeps a current score plus a list of earlier scores, and flattens both into a parcel as the
 * current pair, a count, then each old pair.
 */
package com.velvetro.swishLive.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class Score(
    var current: CurrentScore = CurrentScore(),
    var old: MutableList<CurrentScore> = ArrayList(),

    ): Parcelable {

    /**
     * Starts with the pair as the current score and an empty history.
     */
    constructor(current: Pair<Int, Int>): this(CurrentScore(current))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        current.writeToParcel(dest, flags)
        // The count goes before the entries so createFromParcel knows how many pairs to read; two
        // old scores give 2 ints, then 2, then 4 ints.
        dest.writeInt(old.size)
        old.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Score> {
        override fun createFromParcel(parcel: Parcel): Score {
            val old: CurrentScore = CurrentScore.CREATOR.createFromParcel(parcel)
            val size = parcel.readInt()
            val oldScores: MutableList<CurrentScore>  = mutableListOf()
            // A count of zero skips the loop and yields an empty history.
            for (i in 0 until size) {
                oldScores.add(CurrentScore.CREATOR.createFromParcel(parcel))
            }
            return Score(old, oldScores)
        }

        override fun newArray(size: Int): Array<Score?> = arrayOfNulls(size)
    }
}
