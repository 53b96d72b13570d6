/*
 * Gives the teams settings screen typed handles to its views. bind(view) calls the private
 * constructor, which casts the view to the root ConstraintLayout and then resolves every other
 * field by id under it, once. bind is the only way to build one, so each instance is tied to one
 * inflated tree. A view missing from that tree leaves its field null, as findViewById returns null
 * on a miss. The fields are final, so a rebuilt layout needs a new bind call rather than a
 * refresh.
 */
package databinding;

import android.view.View;

/**
 * The views of fragment_teams_settings: the scoreboard preview, the match title, both teams' names,
 * colours and logos, the league logo and Next.
 */
public final class FragmentTeamsSettingsBinding {
    /**
     * The same object as the view passed to bind, and the value getRoot returns.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.view.View scoreboardPreview;
    public final android.widget.FrameLayout scoreBoardContainer;
    /**
     * Both league logo views share this type but have separate ids, so each field resolves on its
     * own and either can be null independently.
     */
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView leagueLogoView;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView secondLeagueLogoView;
    public final android.widget.ScrollView scrollView;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button nextButton;
    public final com.google.android.material.textfield.TextInputLayout titleInputLayout;
    public final com.google.android.material.textfield.TextInputEditText titleInputText;
    public final com.google.android.material.textfield.TextInputEditText firstTeamInputText;
    public final com.google.android.material.textfield.TextInputEditText secondTeamInputText;
    public final android.widget.ImageView firstTeamColorImageView;
    public final android.widget.ImageView secondTeamColorImageView;
    public final android.widget.Button firstTeamColorButton;
    public final android.widget.Button secondTeamColorButton;
    public final android.view.View teamLogoContainer;
    public final android.view.View teamLeagueContainer;
    /**
     * Three ViewLogoUpload fields for team A, team B and the league; the three switches below
     * carry matching names.
     */
    public final com.velvetro.swishLive.ui.teamssettings.view.ViewLogoUpload teamALogoImageView;
    public final com.velvetro.swishLive.ui.teamssettings.view.ViewLogoUpload teamBLogoImageView;
    public final com.velvetro.swishLive.ui.teamssettings.view.ViewLogoUpload leagueLogoImageView;
    public final androidx.appcompat.widget.SwitchCompat logoTeamASwitch;
    public final androidx.appcompat.widget.SwitchCompat logoTeamBSwitch;
    public final androidx.appcompat.widget.SwitchCompat logoLeagueSwitch;
    public final android.widget.TextView noLeagueLogoTextView;

    private FragmentTeamsSettingsBinding(View view) {
        // The cast comes first and is unchecked: a root that is not a ConstraintLayout throws
        // ClassCastException before any lookup, so bind needs the layout's top-level view, not a
        // child.
        root = (androidx.constraintlayout.widget.ConstraintLayout) view;
        // The generic findViewById takes its type from the field it is assigned to, so a view of
        // the wrong type throws ClassCastException here, while an id absent from the tree just
        // yields null.
        scoreboardPreview = view.findViewById(com.velvetro.swishLive.R.id.scoreboardPreview);
        scoreBoardContainer = view.findViewById(com.velvetro.swishLive.R.id.scoreBoardContainer);
        leagueLogoView = view.findViewById(com.velvetro.swishLive.R.id.leagueLogoView);
        secondLeagueLogoView = view.findViewById(com.velvetro.swishLive.R.id.secondLeagueLogoView);
        scrollView = view.findViewById(com.velvetro.swishLive.R.id.scrollView);
        progressBar = view.findViewById(com.velvetro.swishLive.R.id.progressBar);
        nextButton = view.findViewById(com.velvetro.swishLive.R.id.nextButton);
        titleInputLayout = view.findViewById(com.velvetro.swishLive.R.id.titleInputLayout);
        titleInputText = view.findViewById(com.velvetro.swishLive.R.id.titleInputText);
        firstTeamInputText = view.findViewById(com.velvetro.swishLive.R.id.firstTeamInputText);
        secondTeamInputText = view.findViewById(com.velvetro.swishLive.R.id.secondTeamInputText);
        firstTeamColorImageView = view.findViewById(com.velvetro.swishLive.R.id.firstTeamColorImageView);
        secondTeamColorImageView = view.findViewById(com.velvetro.swishLive.R.id.secondTeamColorImageView);
        firstTeamColorButton = view.findViewById(com.velvetro.swishLive.R.id.firstTeamColorButton);
        secondTeamColorButton = view.findViewById(com.velvetro.swishLive.R.id.secondTeamColorButton);
        teamLogoContainer = view.findViewById(com.velvetro.swishLive.R.id.teamLogoContainer);
        teamLeagueContainer = view.findViewById(com.velvetro.swishLive.R.id.teamLeagueContainer);
        teamALogoImageView = view.findViewById(com.velvetro.swishLive.R.id.teamALogoImageView);
        teamBLogoImageView = view.findViewById(com.velvetro.swishLive.R.id.teamBLogoImageView);
        leagueLogoImageView = view.findViewById(com.velvetro.swishLive.R.id.leagueLogoImageView);
        logoTeamASwitch = view.findViewById(com.velvetro.swishLive.R.id.logoTeamASwitch);
        logoTeamBSwitch = view.findViewById(com.velvetro.swishLive.R.id.logoTeamBSwitch);
        logoLeagueSwitch = view.findViewById(com.velvetro.swishLive.R.id.logoLeagueSwitch);
        noLeagueLogoTextView = view.findViewById(com.velvetro.swishLive.R.id.noLeagueLogoTextView);
    }

    /**
     * Returns the root field, for callers that read the root through a getter.
     */
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Wraps a view that is already inflated; it inflates nothing and caches nothing, so two calls
     * give two bindings over the same views.
     */
    public static FragmentTeamsSettingsBinding bind(View view) {
        return new FragmentTeamsSettingsBinding(view);
    }
}
