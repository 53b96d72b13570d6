/*
 * Adapts one target to three callback interfaces. Consumer and Observer call it as a one-argument
 * function, while Mapper treats it as a RecordReader fed from a cursor row.
 */
package app.pelralor

import android.database.Cursor

import androidx.lifecycle.Observer

import mapping.Mapper

import rx.Consumer

import storage.RecordReader

class DelegatingCallback(val kind: Int, val target: Any) : Consumer<Any?>, Observer<Any?>, Mapper<Any?, Any?> {
  override fun onChanged(value: Any?) {
    when (kind) {
      1 -> (target as (Any?) -> Any?).invoke(value)
      else -> (target as (Any?) -> Any?).invoke(value)
    }
  }

  override fun accept(value: Any?) {
    (target as (Any?) -> Any?).invoke(value)
  }

  override fun apply(a: Any?): Any? {
    val cursor = a as Cursor
    // The cursor must already sit on a row; column 0 is read as an int and column 1 as a blob.
    return (target as RecordReader).read(cursor.getInt(0), cursor.getBlob(1))
  }

}
