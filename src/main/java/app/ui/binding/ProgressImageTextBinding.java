/*
 * Holds an icon, a title, an action button and a progress bar.
 */
package app.ui.binding;

public final class ProgressImageTextBinding {
    public final android.widget.ImageView icon;
    public final android.widget.TextView title;
    public final android.widget.Button actionButton;
    public final android.widget.ProgressBar progressBar;

    /**
     * actionButton is a Button and so also a TextView, which means it would fit the title slot
     * too. Keep title before actionButton.
     */
    public ProgressImageTextBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ImageView icon,
            android.widget.TextView title,
            android.widget.Button actionButton,
            android.widget.ProgressBar progressBar
    ) {
        this.icon = icon;
        this.title = title;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
    }
}
