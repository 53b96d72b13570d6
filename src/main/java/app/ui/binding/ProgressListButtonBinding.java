/*
 * Holds the progress bar, list, button and empty text of a list screen.
 */
package app.ui.binding;

public final class ProgressListButtonBinding {
    public final android.widget.Button button;
    public final android.widget.TextView emptyText;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * Arguments run progress, list, button, empty text, which differs from the field order. A
     * Button would also fit the emptyText slot, so keep button before it.
     */
    public ProgressListButtonBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ProgressBar progressBar,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.Button button,
            android.widget.TextView emptyText
    ) {
        this.button = button;
        this.emptyText = emptyText;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }
}
