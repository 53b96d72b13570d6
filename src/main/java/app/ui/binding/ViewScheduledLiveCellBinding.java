/*
 * Keeps the root and the five child views of a scheduled live cell as final fields, set once in
 * the constructor. It finds no views itself, so the caller must pass views already taken from the
 * inflated cell.
 */
package app.ui.binding;

/**
 * Views of view_staylive_scheduled_live_cell: the selection mark and the broadcast's description, end, start and
 * title.
 */
public final class ViewScheduledLiveCellBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final android.widget.TextView description;
    public final android.widget.TextView endDate;
    public final android.widget.TextView startDate;
    public final android.widget.TextView title;

    /**
     * Arguments follow the field order. The three TextViews after the image share a type, so
     * swapping endDate and startDate, or description and title, still compiles and only shows on
     * screen.
     */
    public ViewScheduledLiveCellBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            androidx.appcompat.widget.AppCompatImageView image,
            android.widget.TextView description,
            android.widget.TextView endDate,
            android.widget.TextView startDate,
            android.widget.TextView title
    ) {
        this.root = root;
        this.image = image;
        this.description = description;
        this.endDate = endDate;
        this.startDate = startDate;
        this.title = title;
    }
}
