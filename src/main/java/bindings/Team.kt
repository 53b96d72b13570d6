package bindings

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_profile_delete.
 */
class Team(
    val root: ConstraintLayout,
    val deleteAccountInfoTextView: TextView,
    val deleteAccountProgressTextView: TextView,
    val deleteButton: Button,
    val progressBar: ProgressBar
)
