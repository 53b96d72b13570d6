/*
 * Configures table tennis as a ScoringRule without periods, using configId "tableTennis", and
 * makes it Parcelable around TABLE_TENNIS: one placeholder int is written and ParcelCreator
 * returns TABLE_TENNIS.
 */
package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import scoring.ScoringRule

class TableTennisSport : ScoringRule(
    code = 2,
    configId = "tableTennis",
    labelRes = R.string.sport_tableTennis,
    modelSport = "tableTennis",
    hasPeriods = false
) {
    override fun describeContents(): Int = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class ParcelCreator : Parcelable.Creator<TableTennisSport> {
        override fun createFromParcel(parcel: Parcel): TableTennisSport {
            // Reads exactly the one int that writeToParcel wrote so the parcel position matches;
            // the value is not checked.
            parcel.readInt()
            return TABLE_TENNIS
        }
        override fun newArray(size: Int): Array<TableTennisSport?> = arrayOfNulls(size)
    }

    companion object {
        /** Sentinelle — l'instance unique de cette classe dans l'app. */
        @JvmField
        val TABLE_TENNIS = TableTennisSport()

        @JvmField
        val CREATOR: Parcelable.Creator<TableTennisSport> = ParcelCreator()
    }
}
