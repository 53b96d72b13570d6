/*
 * A one-button error overlay that show places in a parent ViewGroup with a 300 ms fade-in, and
 * that goes away when the user taps the button or the background. Either tap first calls the
 * callback's function with true and then dismisses, which is the reverse of ConfirmDialog's order.
 * The container field records whether the dialog is currently attached.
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

internal class ErrorDialog @JvmOverloads
constructor(context: Context) : RelativeLayout(context, null, 0) {

    var callback: ConfirmCallback? = null

    var container: ViewGroup? = null

    init {
        val closeListener = OnClickListener {
            callback?.callback?.invoke(true)
            dismiss()
        }
        inflate(context, R.layout.imgly_popup_error_dialog, this).run {
            findViewById<View>(R.id.agreeButton).setOnClickListener(closeListener)
            findViewById<View>(R.id.notificationBackground).setOnClickListener(closeListener)
        }
    }

    fun show(
            title: String?,
            content: String?,
            parent: View
    ) {
        // While already shown, this call does nothing, so a new title and content are ignored;
        // when attaching, a null title or content clears that text.
        if (this.container == null) {
            val group = parent as ViewGroup
            findViewById<TextView>(R.id.titleText)?.text = title
            findViewById<TextView>(R.id.contentText)?.text = content
            this.id = R.id.confirmDialogId
            group.addView(this)
            this.container = group
            alpha = 0f
            AnimatorSet().apply {
                playTogether(ObjectAnimator.ofFloat(this@ErrorDialog, "alpha", alpha, 1f))
                duration = 300
            }.start()
        }
    }

    private fun dismiss() {
        (this.container as ViewGroup?)?.apply {
            this@ErrorDialog.id = View.NO_ID
            this@ErrorDialog.alpha = 0f
            removeView(this@ErrorDialog)

        }
        // Clearing the container lets the next show attach the dialog again.
        this.container = null
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
