/*
 * Orders Sport values by constant name, for example BADMINTON before FOOTBALL.
 */
package scoring

import java.util.Comparator

internal class SportNameComparator<T> : Comparator<Sport> {
    override fun compare(o1: Sport, o2: Sport): Int {
        return compareValues(o1.name, o2.name)
    }
}
