/*
 * Holds the YouTube setup screen's views, each passed in by the caller and kept unchanged in a
 * public final field; nothing is looked up or validated, so an argument passed as null stays null.
 */
package databinding;

/**
 * Views of fragment_youtube_setup.
 */
public final class YoutubeSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView infoLabel;
    public final android.widget.Button loginButton;
    public final android.widget.ImageView platformLogo;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button upcomingButton;
    /**
     * A custom YoutubeUserDetailView, typed so that its own methods can be called without a cast.
     */
    public final com.velvetro.swishLive.ui.torvolix.YoutubeUserDetailView userDetailsView;
    public final android.widget.Button validateButton;
    public final android.view.View view;

    public YoutubeSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView infoLabel,
            android.widget.Button loginButton,
            android.widget.ImageView platformLogo,
            android.widget.ProgressBar progressBar,
            android.widget.Button upcomingButton,
            com.velvetro.swishLive.ui.torvolix.YoutubeUserDetailView userDetailsView,
            android.widget.Button validateButton,
            android.view.View view
    ) {
        // Assigned in the parameters' alphabetical order. The three Buttons look the same to the
        // compiler, so their order in a call must be checked by hand.
        this.root = root;
        this.infoLabel = infoLabel;
        this.loginButton = loginButton;
        this.platformLogo = platformLogo;
        this.progressBar = progressBar;
        this.upcomingButton = upcomingButton;
        this.userDetailsView = userDetailsView;
        this.validateButton = validateButton;
        this.view = view;
    }
}
