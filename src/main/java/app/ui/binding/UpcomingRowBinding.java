/*
 * Holds the root layout and the two text views of an upcoming live row. The caller hands them in
 * ready-made, and the object only keeps the references, doing no lookup or inflation of its own.
 */
package app.ui.binding;

/**
 * Views of view_youtube_upcoming_row.
 */
public final class UpcomingRowBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView liveDescriptionTextView;
    public final android.widget.TextView liveTitleTextView;

    public UpcomingRowBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView liveDescriptionTextView,
            android.widget.TextView liveTitleTextView
    ) {
        this.root = root;
        this.liveDescriptionTextView = liveDescriptionTextView;
        this.liveTitleTextView = liveTitleTextView;
    }
}
