/*
 * Configures lacrosse as a ScoringRule with periods and five period label resources, and makes it
 * Parcelable around one shared instance, LACROSSE. writeToParcel stores a single placeholder int,
 * and ParcelCreator returns LACROSSE, so unparceling yields LACROSSE rather than a new object.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class LacrosseSport : ScoringRule(
    code = 5,
    configId = "lacrosse",
    labelRes = R.string.sport_lacrosse,
    modelSport = "lacrosse",
    hasPeriods = true,
    periodLabelRes = listOf(
        R.string.basket_period_1,
        R.string.basket_period_2,
        R.string.basket_period_3,
        R.string.basket_period_4,
        R.string.basket_period_extra
    )
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<LacrosseSport> {
        override fun createFromParcel(parcel: Parcel): LacrosseSport {
            // Consumes the int that writeToParcel wrote so the parcel position stays aligned for
            // later reads; the value itself is ignored.
            parcel.readInt()
            return LACROSSE
        }
        override fun newArray(size: Int): Array<LacrosseSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val LACROSSE = LacrosseSport()

        @JvmField
        val CREATOR: Parcelable.Creator<LacrosseSport> = ParcelCreator()
    }
}
