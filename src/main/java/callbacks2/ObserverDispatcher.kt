/*
 * Dispatches observed values by kind: kind 1 forwards them to a wrapped observer with nulls
 * filtered out, and every other kind calls the target as a function. As a player event, it hands
 * the target to listeners as the cue list.
 */
package callbacks2

import androidx.lifecycle.Observer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.ListenerSet

class ObserverDispatcher(private val kind: Int, private val target: Any) : ListenerSet.Event<Player.Listener>, Observer<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (kind) {
            // Wrapped observer that only receives non-null values
            1 -> {
                val observer = target as Observer<Any?>
                // A null value therefore reaches the function form but never the wrapped observer.
                if (value != null) {
                    observer.onChanged(value)
                }
            }
            else -> (target as (Any?) -> Any?).invoke(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Player.Listener) = listener.onCues(target as List<Cue>)
}
