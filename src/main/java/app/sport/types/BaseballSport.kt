package app.sport.types

import android.os.Parcel
import android.os.Parcelable
import com.velvetro.swishLive.R
import com.velvetro.swishLive.models.CurrentScore
import com.velvetro.swishLive.models.Score
import scoring.ScoringRule

object BaseballSport : ScoringRule(
    id = 4,
    name = "baseball",
    titleId = R.string.sport_baseball,
    slug = "baseball"
) {
    @JvmField
    val CREATOR: Parcelable.Creator<BaseballSport> = BaseballSportCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    class BaseballSportCreator : Parcelable.Creator<BaseballSport> {
        override fun createFromParcel(parcel: Parcel): BaseballSport? {
            parcel.readInt()
            return BaseballSport
        }

        override fun newArray(size: Int): Array<BaseballSport?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Undoes addInning. It copies the last archived scores into current and drops that entry,
     * leaving current's other fields as they were. old must be non-empty or last() throws.
     * Example: old [3-2] and current 0-0 give current 3-2 and old [].
     */
    override fun previousInningScore(currentScore: Score): Score {
        val scoreA = currentScore.old.last().scoreA
        val scoreB = currentScore.old.last().scoreB
        currentScore.current.scoreA = scoreA
        currentScore.current.scoreB = scoreB
        currentScore.old.removeAt(currentScore.old.size - 1)
        return currentScore
    }

    override fun addInning(currentScore: Score): Score {
        // Archives the current object as it is, then starts a fresh CurrentScore.
        currentScore.old.add(currentScore.current)
        currentScore.current = CurrentScore()
        return currentScore
    }
}
