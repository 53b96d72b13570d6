/*
 * Configures petanque as a ScoringRule with periods, passing twenty period label resources in
 * order from the first to the twentieth. It is Parcelable around PETANQUE: writeToParcel stores a
 * placeholder int, and ParcelCreator consumes it and returns PETANQUE instead of creating an
 * object, so anything unparceled can be compared to PETANQUE by reference.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class PetanqueSport : ScoringRule(
    code = 1,
    configId = "petanque",
    labelRes = R.string.sport_petanque,
    modelSport = "petanque",
    hasPeriods = true,
    periodLabelRes = listOf(
        R.string.petanque_period_1,
        R.string.petanque_period_2,
        R.string.petanque_period_3,
        R.string.petanque_period_4,
        R.string.petanque_period_5,
        R.string.petanque_period_6,
        R.string.petanque_period_7,
        R.string.petanque_period_8,
        R.string.petanque_period_9,
        R.string.petanque_period_10,
        R.string.petanque_period_11,
        R.string.petanque_period_12,
        R.string.petanque_period_13,
        R.string.petanque_period_14,
        R.string.petanque_period_15,
        R.string.petanque_period_16,
        R.string.petanque_period_17,
        R.string.petanque_period_18,
        R.string.petanque_period_19,
        R.string.petanque_period_20
    )
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<PetanqueSport> {
        override fun createFromParcel(parcel: Parcel): PetanqueSport {
            // The value is discarded, but reading it keeps the parcel cursor in step with the
            // single write in writeToParcel.
            parcel.readInt()
            return PETANQUE
        }
        /**
         * newArray only allocates a null-filled array of the requested size for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<PetanqueSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val PETANQUE = PetanqueSport()

        @JvmField
        val CREATOR: Parcelable.Creator<PetanqueSport> = ParcelCreator()
    }
}
