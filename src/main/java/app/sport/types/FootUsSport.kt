/*
 * footUs scoring rule with id 6, four footus_period labels and multiple point values 6, 3, 2 and
 * 1. Parcels carry only the int 1, and CREATOR returns this same object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object FootUsSport : ScoringRule(
    id = 6,
    name = "footUs",
    titleId = R.string.sport_footUs,
    slug = "footUs",
    hasPeriod = true,
    periods = listOf(R.string.footus_period_1, R.string.footus_period_2, R.string.footus_period_3, R.string.footus_period_4),
    hasMultiplePoints = true,
    points = listOf(6, 3, 2, 1)
) {
    @JvmField
    val CREATOR: Parcelable.Creator<FootUsSport> = FootUsSportCreator()

    class FootUsSportCreator : Parcelable.Creator<FootUsSport> {
        // Reads the int written by writeToParcel so the parcel position stays aligned; the value
        // is ignored.
        override fun createFromParcel(parcel: Parcel): FootUsSport? {
            parcel.readInt()
            return FootUsSport
        }

        override fun newArray(size: Int): Array<FootUsSport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
