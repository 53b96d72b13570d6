/*
 * Configures rugby as a ScoringRule with periods, using the same six period labels as rugby13
 * (basket_period 1 to 4 and rugby13_period 5 and 6) and enabling score shortcuts with values 2, 3
 * and 5. Parcels carry only a placeholder int, and ParcelCreator returns the shared RUGBY
 * instance.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class RugbySport : ScoringRule(
    code = 1,
    configId = "rugby",
    labelRes = R.string.sport_rugby,
    modelSport = "rugby",
    hasPeriods = true,
    periodLabelRes = listOf(
        R.string.basket_period_1,
        R.string.basket_period_2,
        R.string.basket_period_3,
        R.string.basket_period_4,
        R.string.rugby13_period_5,
        R.string.rugby13_period_6
    ),
    usesScoreShortcuts = true,
    scoreValues = mutableListOf(2, 3, 5)
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<RugbySport> {
        override fun createFromParcel(parcel: Parcel): RugbySport {
            // The read keeps the parcel position aligned with writeToParcel; its value plays no
            // part in choosing the result.
            parcel.readInt()
            return RUGBY
        }
        override fun newArray(size: Int): Array<RugbySport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val RUGBY = RugbySport()

        @JvmField
        val CREATOR: Parcelable.Creator<RugbySport> = ParcelCreator()
    }
}
