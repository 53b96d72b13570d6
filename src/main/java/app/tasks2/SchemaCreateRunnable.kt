/*
 * Runs one of two actions by kind, casting target to the type the branch needs. Kind 1 calls z on
 * an exoplayer source. The default branch creates three index tables and a read_time index on
 * remote_documents, running four statements in order on the database held by e1.
 */
package app.tasks2

import mg.e1

class SchemaCreateRunnable(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as CursorQueryCallback
                throw NullPointerException()
            }
            1 -> (target as com.google.android.exoplayer2.source.m_2).z()
            else -> {
                val db = (target as e1).a
                // The statements run one after another, so if one throws, the statements after it
                // do not run.
                db.execSQL("CREATE TABLE index_configuration (index_id INTEGER, collection_group TEXT, index_proto BLOB, PRIMARY KEY (index_id))")
                // The composite primary key allows one index_state row per index_id and uid pair,
                // and index_entries rows are unique only across all five key columns.
                db.execSQL("CREATE TABLE index_state (index_id INTEGER, uid TEXT, sequence_number INTEGER, read_time_seconds INTEGER, read_time_nanos INTEGER, document_key TEXT, largest_batch_id INTEGER, PRIMARY KEY (index_id, uid))")
                db.execSQL("CREATE TABLE index_entries (index_id INTEGER, uid TEXT, array_value BLOB, directional_value BLOB, document_key TEXT, PRIMARY KEY (index_id, uid, array_value, directional_value, document_key))")
                // remote_documents must already have read_time_seconds and read_time_nanos columns
                // for this to succeed. The CREATE TABLE in CleanupRunnable kind 3 defines only
                // path and contents, so those columns must be added before this runs.
                db.execSQL("CREATE INDEX read_time ON remote_documents(read_time_seconds, read_time_nanos)")
            }
        }
    }
}
