/*
 * Runs one of three jobs chosen by kind: removing a subscription, creating two storage tables, or
 * calling target as a function.
 */
package work

import storage.DatabaseSchema
import subscriptions.Subscription

class RunnableTask(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Subscription).remove()
            1 -> {
                // Creates the tables for bundles and named queries
                val db = (target as DatabaseSchema).db
                // A plain CREATE TABLE fails if the table already exists, so this branch needs a
                // database that has neither table yet.
                db.execSQL("CREATE TABLE bundles (bundle_id TEXT PRIMARY KEY, create_time_seconds INTEGER, create_time_nanos INTEGER, schema_version INTEGER, total_documents INTEGER, total_bytes INTEGER)")
                db.execSQL("CREATE TABLE named_queries (name TEXT PRIMARY KEY, read_time_seconds INTEGER, read_time_nanos INTEGER, bundled_query_proto BLOB)")
            }
            else -> (target as () -> Unit).invoke()
        }
    }

}
