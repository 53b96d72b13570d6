/*
 * Collects the processing dialog's close icon, task label, progress bar, percentage label and
 * progression label into one holder with final fields.
 */
package app.ui.binding;

/**
 * Views of fragment_process_capsules that the processing dialog updates, in the order it passes
 * them after the root.
 */
public final class ProcessingCapsuleBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ImageView closeButton;
    /**
     * processingTaskTextView, progressBarPercent and progressionTextView are all TextViews, so
     * only argument order keeps each text in its own label.
     */
    public final android.widget.TextView processingTaskTextView;
    /**
     * progressBar and progressBarPercent are separate views, so setting progress on the bar does
     * not change the percentage text, and both must be updated.
     */
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView progressBarPercent;
    public final android.widget.TextView progressionTextView;

    public ProcessingCapsuleBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.ImageView closeButton,
            android.widget.TextView processingTaskTextView,
            android.widget.ProgressBar progressBar,
            android.widget.TextView progressBarPercent,
            android.widget.TextView progressionTextView
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.processingTaskTextView = processingTaskTextView;
        this.progressBar = progressBar;
        this.progressBarPercent = progressBarPercent;
        this.progressionTextView = progressionTextView;
    }
}
