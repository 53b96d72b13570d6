/*
 * Holds the cards menu's views as fixed references passed in by the caller: two scoreboards of
 * different types, and for each team a name label and a CardsView.
 */
package app.ui.binding;

/**
 * The views of the scoreboard and cards menu (fragment_settings_menu_cards).
 */
public final class FragmentSettingsMenuCardsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * basketView and oppositionScoreboard have the same types as
     * StudioFilterBinding.scoreBasketView and scoreOppositionView, but these sit inside the menu
     * rather than in the stream overlay.
     */
    public final com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard basketView;
    public final com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard oppositionScoreboard;
    /**
     * Each team gets a CardsView and a TextView. The A and B fields share types, so only argument
     * order ties a CardsView to its team.
     */
    public final com.velvetro.swishLive.ui.studio.view.CardsView teamASelectCards;
    public final android.widget.TextView teamATextView;
    public final com.velvetro.swishLive.ui.studio.view.CardsView teamBSelectCards;
    public final android.widget.TextView teamBTextView;

    public FragmentSettingsMenuCardsBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard basketView,
            com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard oppositionScoreboard,
            com.velvetro.swishLive.ui.studio.view.CardsView teamASelectCards,
            android.widget.TextView teamATextView,
            com.velvetro.swishLive.ui.studio.view.CardsView teamBSelectCards,
            android.widget.TextView teamBTextView
    ) {
        this.root = root;
        this.basketView = basketView;
        this.oppositionScoreboard = oppositionScoreboard;
        this.teamASelectCards = teamASelectCards;
        this.teamATextView = teamATextView;
        this.teamBSelectCards = teamBSelectCards;
        this.teamBTextView = teamBTextView;
    }
}
