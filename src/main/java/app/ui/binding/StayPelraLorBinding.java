/*
 * Inflates the live-selection layout and wraps its empty-list text, next button, progress bar,
 * scheduled-lives list and title in one binding. inflate looks the five views up in a nested chain
 * and stops at the first missing one, and it constructs the binding only when all are found.
 * Otherwise it throws NullPointerException naming the missing view's id.
 */
package app.ui.binding;

import com.velvetro.swishLive.R;

public final class StayPelraLorBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView emptyListText;
    public final android.widget.Button nextButton;
    public final android.widget.ProgressBar progressBar;
    public final androidx.recyclerview.widget.RecyclerView scheduledLivesList;
    public final android.widget.TextView title;

    /**
     * Argument order is root, emptyListText, nextButton, progressBar, scheduledLivesList, title.
     * emptyListText and title are both TextViews, and nextButton also fits a TextView slot, so a
     * swap among these three compiles.
     */
    public StayPelraLorBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView emptyListText,
            android.widget.Button nextButton,
            android.widget.ProgressBar progressBar,
            androidx.recyclerview.widget.RecyclerView scheduledLivesList,
            android.widget.TextView title
    ) {
        this.root = rootView;
        this.emptyListText = emptyListText;
        this.nextButton = nextButton;
        this.progressBar = progressBar;
        this.scheduledLivesList = scheduledLivesList;
        this.title = title;
    }

    public static StayPelraLorBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent
    ) {
        // attachToRoot is false and the view is never added, so the caller must attach the
        // returned root itself. Here parent only serves the inflater.
        android.view.View view = inflater.inflate(R.layout.fragment_staylive_live_selection, parent, false);
        // id of the view looked up last; named in the exception when that view is missing
        int id = R.id.emptyListTextView;
        android.widget.TextView emptyListText = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.emptyListTextView);
        // Each nested check sets id before its lookup, so id names the deepest view tried. For
        // example, if emptyListTextView, nextButton and progressBar are found but
        // recyclerViewScheduledLives is not, id is recyclerViewScheduledLives, and title is never
        // looked up.
        if (emptyListText != null) {
            id = R.id.nextButton;
            android.widget.Button nextButton = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.nextButton);
            if (nextButton != null) {
                id = R.id.progressBar;
                android.widget.ProgressBar progressBar = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.progressBar);
                if (progressBar != null) {
                    id = R.id.recyclerViewScheduledLives;
                    androidx.recyclerview.widget.RecyclerView scheduledLivesList =
                            androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.recyclerViewScheduledLives);
                    if (scheduledLivesList != null) {
                        id = R.id.title;
                        android.widget.TextView title = androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.title);
                        if (title != null) {
                            // The root must be a ConstraintLayout, or this cast throws
                            // ClassCastException. The fields emptyListText and scheduledLivesList
                            // come from the ids emptyListTextView and recyclerViewScheduledLives.
                            return new StayPelraLorBinding((androidx.constraintlayout.widget.ConstraintLayout) view, emptyListText, nextButton, progressBar, scheduledLivesList, title);
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, and the resource name of the
        // tracked id goes into the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
