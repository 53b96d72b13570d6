package binding

import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_signin.
 */
class SignInBinding(
    val root: ConstraintLayout,
    val cancelButton: Button,
    val emailText: EditText,
    val forgotpassText: TextView,
    val loaderView: ProgressBar,
    val nextButton: Button,
    val passwordText: EditText
)
