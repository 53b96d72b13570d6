/*
 * Configures rugby13 as a ScoringRule with periods, six period label resources (four named
 * basket_period, two named rugby13_period) and score shortcuts with values 1, 2 and 4. Parceling
 * writes one placeholder int and always yields the shared RUGBY13 instance.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class Rugby13Sport : ScoringRule(
    code = 1,
    configId = "rugby13",
    labelRes = R.string.sport_rugby13,
    modelSport = "rugby13",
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
    scoreValues = mutableListOf(1, 2, 4)
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<Rugby13Sport> {
        override fun createFromParcel(parcel: Parcel): Rugby13Sport {
            // Reads and ignores the int from writeToParcel so the parcel position matches what was
            // written.
            parcel.readInt()
            return RUGBY13
        }
        override fun newArray(size: Int): Array<Rugby13Sport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val RUGBY13 = Rugby13Sport()

        @JvmField
        val CREATOR: Parcelable.Creator<Rugby13Sport> = ParcelCreator()
    }
}
