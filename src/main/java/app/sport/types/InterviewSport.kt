/*
 * Interview rule as a singleton ScoringRule with id 8 and ScoringRule defaults for everything
 * besides name, title and slug. It parcels as the int 1, and CREATOR returns this object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object InterviewSport : ScoringRule(
    id = 8,
    name = "interview",
    titleId = R.string.sport_interview,
    slug = "interview"
) {
    @JvmField
    val CREATOR: Parcelable.Creator<InterviewSport> = InterviewSportCreator()

    class InterviewSportCreator : Parcelable.Creator<InterviewSport> {
        override fun createFromParcel(parcel: Parcel): InterviewSport? {
            parcel.readInt()
            return InterviewSport
        }

        override fun newArray(size: Int): Array<InterviewSport?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The int 1 is the entire parcel; createFromParcel reads and ignores it.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
