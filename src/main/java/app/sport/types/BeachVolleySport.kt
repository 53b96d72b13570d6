/*
 * Beach volley scoring rule: a singleton ScoringRule with id 2 and otherwise the ScoringRule
 * defaults. Parceling stores just the int 1, and unparceling hands back this same object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

object BeachVolleySport : ScoringRule(
    id = 2,
    name = "beachvolley",
    titleId = R.string.sport_beachvolley,
    slug = "beachvolley"
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BeachVolleySport> = BeachVolleySportCreator()

    class BeachVolleySportCreator : Parcelable.Creator<BeachVolleySport> {
        override fun createFromParcel(parcel: Parcel): BeachVolleySport? {
            // Reads the int to keep the parcel position in step; the value is unused.
            parcel.readInt()
            return BeachVolleySport
        }

        override fun newArray(size: Int): Array<BeachVolleySport?> {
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
