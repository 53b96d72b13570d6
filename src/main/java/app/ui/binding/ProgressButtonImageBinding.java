/*
 * Holds a progress bar, a button and an image.
 */
package app.ui.binding;

public final class ProgressButtonImageBinding {
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button button;
    public final android.widget.ImageView image;

    /**
     * The three view types are unrelated, so a misordered call fails to compile.
     */
    public ProgressButtonImageBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ProgressBar progressBar,
            android.widget.Button button,
            android.widget.ImageView image
    ) {
        this.progressBar = progressBar;
        this.button = button;
        this.image = image;
    }
}
