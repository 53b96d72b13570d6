/*
 * A full-size overlay that asks the user to agree or disagree; show adds it to a parent ViewGroup
 * with a fade-in, and dismiss removes it again. The container field doubles as the shown flag:
 * show attaches only while it is null, and dismiss clears it so the next show attaches anew.
 * Agreeing dismisses first and then calls the listener's callback with true, while disagreeing or
 * tapping the background dismisses without calling it.
 */
package ly.img.android.pesdk.ui.widgets

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvetro.swishLive.R

class ConfirmDialog @JvmOverloads constructor(context: Context) : RelativeLayout(context) {

    private val dismissListener = View.OnClickListener {
        dismiss()
    }

    var listener: BooleanCallbackHolder? = null

    /** Dismisses the dialog without confirming. */
    val cancelListener: View.OnClickListener get() = dismissListener

    var container: ViewGroup? = null


    init {
        val agreeListener = View.OnClickListener {
            dismiss()
            // The dialog is already detached from its container when this callback runs.
            listener?.run { callback(true) }
        }

        inflate(context, R.layout.imgly_popup_confirm_dialog, this).run {
            findViewById<View>(R.id.agreeButton).setOnClickListener(agreeListener)
            findViewById<View>(R.id.disagreeButton).setOnClickListener(dismissListener)
            findViewById<View>(R.id.notificationBackground).setOnClickListener(dismissListener)
        }
    }

    fun show(
            parent: View?,
            title: String?, content: String?,
            okText: String?, cancelText: String?
    ) {
        title?.let {
            findViewById<TextView>(R.id.titleText)?.text = it
        }
        content?.let {
            findViewById<TextView>(R.id.contentText)?.text = it
        }
        okText?.let {
            findViewById<TextView>(R.id.agreeButton)?.text = it
        }
        cancelText?.let {
            findViewById<TextView>(R.id.disagreeButton)?.text = it
        }

        // Only the first show attaches; calling show again while visible just replaces whichever
        // texts are non-null, and parent must be a ViewGroup only when attaching.
        if (this.container == null) {
            val group = parent as ViewGroup
            this.id = R.id.confirmCancelDialogId
            group.addView(this)

            this.container = group

            // Starts fully transparent and fades to opaque over 300 ms.
            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@ConfirmDialog, "alpha", alpha, 1f))
                duration = 300
            }.start()


        }

    }

    private fun dismiss() {
        (this.container as ViewGroup?)?.apply {
            this@ConfirmDialog.id = View.NO_ID
            this@ConfirmDialog.alpha = 0f
            removeView(this@ConfirmDialog)

        }
        this.container = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
