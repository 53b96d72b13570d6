package watchers

import android.text.Editable
import android.text.TextWatcher

/** Hands the whole text to onChange after each change of the field. */
class TextChangeWatcher(private val onChange: (CharSequence) -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        onChange(s ?: "")
    }
}
