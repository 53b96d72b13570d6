/*
 * Wraps one target whose type depends on the interface used: an event store for row mapping, a
 * function for observed values, or device info for player listeners; a call through any other
 * interface fails its cast.
 */
package callbacks2

import android.database.Cursor
import androidx.lifecycle.Observer
import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.Player
import eventstore.EventStore
import sqlite.RowMapper
import util.ListenerSet

class CursorDeviceInfoMapper(private val target: Any) : ListenerSet.Event<Player.Listener>, RowMapper<Cursor, Any?>,
    Observer<Any?> {
    override fun apply(cursor: Cursor): Any? {
        val store = target as EventStore
        // Column 0 must hold the blob and column 1 the integer passed first to toEntry, so the
        // query has to select them in that order.
        val blob = cursor.getBlob(0)
        return store.toEntry(cursor.getInt(1), blob)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }

    override fun invoke(listener: Player.Listener) = listener.onDeviceInfoChanged(target as DeviceInfo)
}
