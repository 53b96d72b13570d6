/*
 * Collects the upcoming list screen's views; the constructor keeps each argument in a public final
 * field, with no lookup or check.
 */
package databinding;

/**
 * Views of fragment_youtube_upcoming.
 */
public final class YoutubeUpcomingBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * emptyTextView, selectInfoTextView and textView are all TextViews, so only argument order
     * tells them apart when the binding is built.
     */
    public final android.widget.TextView emptyTextView;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.TextView selectInfoTextView;
    public final android.widget.TextView textView;

    public YoutubeUpcomingBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView emptyTextView,
            android.widget.ProgressBar progressBar,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.TextView selectInfoTextView,
            android.widget.TextView textView
    ) {
        this.root = root;
        this.emptyTextView = emptyTextView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.selectInfoTextView = selectInfoTextView;
        this.textView = textView;
    }
}
