/*
 * Inflates the overlay layout and binds its nine child views, checking each one at bind time.
 * inflate builds the tree detached, optionally adds it to the parent, then calls find for every id
 * in constructor order. find throws on the first id the layout lacks, so a binding built by
 * inflate never holds a null child. The public constructor also lets a caller pass views it
 * already has.
 */
package app.ui.binding;

/**
 * The boards of the scoreboard overlay put on the stream (view_studio_filter): one board a score type, the full-screen partner wall, the league logos and the speaker.
 */
public final class StudioFilterBinding {
    /**
     * The root is a FrameLayout, which stacks its children so that the boards can overlap.
     */
    public final android.widget.FrameLayout root;
    /**
     * The five score boards each have a different scoreboard class, so the compiler rejects a
     * board passed in the wrong slot.
     */
    public final com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard scoreOppositionView;
    public final com.velvetro.swishLive.ui.scoreboard.SetScoreboard scoreSetsView;
    public final com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView scoreBaseballView;
    public final com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard scoreBasketView;
    public final com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard scoreFootUsView;
    public final android.widget.ImageView fullScreenForegroundImageView;
    /**
     * The two league logos share the LogoLeagueView type, so swapping their ids in inflate
     * compiles and puts each logo in the other's field.
     */
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView basketLeagueLogo;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView oppositionLeagueLogo;
    public final com.velvetro.swishLive.ui.studio.view.StudioSpeakersFilterView speakersFilterView;

    public StudioFilterBinding(
            android.widget.FrameLayout root,
            com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard scoreOppositionView,
            com.velvetro.swishLive.ui.scoreboard.SetScoreboard scoreSetsView,
            com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView scoreBaseballView,
            com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard scoreBasketView,
            com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard scoreFootUsView,
            android.widget.ImageView fullScreenForegroundImageView,
            com.velvetro.swishLive.ui.scoreboard.LogoLeagueView basketLeagueLogo,
            com.velvetro.swishLive.ui.scoreboard.LogoLeagueView oppositionLeagueLogo,
            com.velvetro.swishLive.ui.studio.view.StudioSpeakersFilterView speakersFilterView
    ) {
        this.root = root;
        this.scoreOppositionView = scoreOppositionView;
        this.scoreSetsView = scoreSetsView;
        this.scoreBaseballView = scoreBaseballView;
        this.scoreBasketView = scoreBasketView;
        this.scoreFootUsView = scoreFootUsView;
        this.fullScreenForegroundImageView = fullScreenForegroundImageView;
        this.basketLeagueLogo = basketLeagueLogo;
        this.oppositionLeagueLogo = oppositionLeagueLogo;
        this.speakersFilterView = speakersFilterView;
    }

    /** Inflates the overlay's boards (R.layout.view_studio_filter) into the parent. */
    public static StudioFilterBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then adding the view by hand keeps the returned value as the
        // new layout rather than parent, which the FrameLayout cast needs. LayoutInflater still
        // uses parent for layout params.
        android.view.View view = inflater.inflate(com.velvetro.swishLive.R.layout.view_studio_filter, parent, false);
        // parent may be null only when attachToParent is false; otherwise addView is called on
        // null and throws.
        if (attachToParent) parent.addView(view);
        // The cast needs the layout's root to be a FrameLayout. Each find takes its type from the
        // constructor slot it fills, so an id that names a view of another class throws
        // ClassCastException at this call.
        return new StudioFilterBinding((android.widget.FrameLayout) view,
                find(view, com.velvetro.swishLive.R.id.scoreOppositionView), find(view, com.velvetro.swishLive.R.id.scoreSetsView),
                find(view, com.velvetro.swishLive.R.id.scoreBaseballView), find(view, com.velvetro.swishLive.R.id.scoreBasketView),
                find(view, com.velvetro.swishLive.R.id.scoreFootUsView), find(view, com.velvetro.swishLive.R.id.fullScreenForegroundImageView),
                find(view, com.velvetro.swishLive.R.id.basketLeagueLogo), find(view, com.velvetro.swishLive.R.id.oppositionLeagueLogo),
                find(view, com.velvetro.swishLive.R.id.speakersFilterView));
    }

    /**
     * T is inferred from where the result goes, so this one helper serves every view type without
     * casts.
     */
    private static <T extends android.view.View> T find(android.view.View root, int id) {
        // ViewBindings.findChildViewById searches the root's descendants for the id and returns
        // null when none matches.
        T found = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        if (found == null) {
            // getResourceName gives the id in package:type/name form, so a missing scoreSetsView
            // is reported as com.velvetro.swishLive:id/scoreSetsView.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return found;
    }
}
