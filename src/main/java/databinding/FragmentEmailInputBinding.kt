package databinding

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * Views of fragment_email_input.
 */
class FragmentEmailInputBinding(
    val root: ConstraintLayout,
    val cancelButton: Button,
    val emailText: EditText,
    val guideline4: Guideline,
    val linearLayout4: LinearLayout,
    val loaderView: ProgressBar,
    val nextButton: Button,
    val toolbarTitle: TextView,
    val mode: Int
)
