/*
 * Keeps the root, progress bar, recycler view and empty-state text of a list screen.
 */
package app.ui.binding;

public final class ListProgressBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView emptyText;

    /**
     * The four parameters have unrelated types, so any reordering of them fails to compile.
     */
    public ListProgressBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ProgressBar progressBar,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.TextView emptyText
    ) {
        this.root = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }
}
