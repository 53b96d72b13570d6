package viewmodels

import androidx.lifecycle.ViewModel

/**
 * The email the user entered, kept for the screen that comes next.
 */
class EmailViewModel : ViewModel() {
    var email: String = ""
}
