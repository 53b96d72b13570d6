package scoring

import com.google.android.gms.internal.firebase_auth_api.u2_2
import java.util.Comparator

/**
 * Orders by enum constant name such as FOOTBALL, not by key.
 */
internal class SportNameComparator<T> : Comparator<Sport> {
    override fun compare(o1: Sport, o2: Sport): Int {
        return u2_2.g(o1.name, o2.name)
    }
}
