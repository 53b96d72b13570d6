/*
 * Inflates the baseball score layout into a parent and finds its score map and set scoreboard by
 * id. It wraps both views in a binding. A missing view ends in a NullPointerException that names
 * its id.
 */
package app.ui.binding;

import com.velvetro.swishLive.R;

public final class BaseballScoreBinding {
    public final com.velvetro.swishLive.ui.scoreboard.BaseballScoreMap scoreMap;
    public final com.velvetro.swishLive.ui.scoreboard.BaseballSetScoreboard setScoreboard;

    public BaseballScoreBinding(
            com.velvetro.swishLive.ui.scoreboard.BaseballScoreMap scoreMap,
            com.velvetro.swishLive.ui.scoreboard.BaseballSetScoreboard setScoreboard
    ) {
        this.scoreMap = scoreMap;
        this.setScoreboard = setScoreboard;
    }

    public static BaseballScoreBinding inflate(
            android.view.LayoutInflater inflater,
            android.view.ViewGroup parent
    ) {
        // attachToRoot is false, so the next line adds the view to parent itself, and parent must
        // be non-null there. Because the view is added before the lookups, it stays in parent if a
        // lookup fails.
        android.view.View view = inflater.inflate(R.layout.view_score_baseball, parent, false);
        parent.addView(view);
        // id of the view looked up last; named in the exception when that view is missing
        int id = R.id.baseballScoreMap;
        com.velvetro.swishLive.ui.scoreboard.BaseballScoreMap scoreMap =
                androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.baseballScoreMap);
        // The lookups are chained, so id always names the first view that came back null. For
        // example, with scoreMap found and setScoreboard missing, id is setScoreboard when the
        // throw runs.
        if (scoreMap != null) {
            id = R.id.setScoreboard;
            com.velvetro.swishLive.ui.scoreboard.BaseballSetScoreboard setScoreboard =
                    androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.setScoreboard);
            if (setScoreboard != null) {
                // The inflated root must be a ConstraintLayout, or this cast throws
                // ClassCastException before the binding is built.
                androidx.constraintlayout.widget.ConstraintLayout layout = (androidx.constraintlayout.widget.ConstraintLayout) view;
                return new BaseballScoreBinding(scoreMap, setScoreboard);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
