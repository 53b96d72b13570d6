package binding

import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_signup.
 */
class SignUpBinding(
    val bindRootView: ConstraintLayout,
    val cancelButton: Button,
    val clubText: EditText,
    val emailText: EditText,
    val loaderView: ProgressBar,
    val nextButton: Button,
    val passwordText: EditText,
    val phoneText: EditText,
    val tcuLinkButton: Button
)
