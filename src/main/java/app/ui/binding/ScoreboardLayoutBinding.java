/*
 * Binds every view of the match studio layout. inflate builds the layout and can attach it to a
 * parent. bind finds each of the 34 child views by id and passes them, with the root, to the
 * constructor, which copies each into a public final field. find is the shared lookup and throws
 * NullPointerException with the resource name when an id is absent. Unlike BaseballScoreBinding's
 * chained lookups with a tracked id, each lookup puts its own id straight into the message.
 */
package app.ui.binding;

public final class ScoreboardLayoutBinding {
    /**
     * positionGroup is a ConstraintLayout Group, so changing its visibility changes the visibility
     * of the views it references in the layout.
     */
    public final androidx.constraintlayout.widget.Group positionGroup;
    public final android.widget.ImageView movableView;
    public final com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard scoreBasketView;
    public final com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard scoreFootUsView;
    /**
     * constraintRoot is a ConstraintLayout looked up by its own id, held apart from root, which is
     * the view passed to bind.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout constraintRoot;
    /** The layout's root view, which the studio shows. */
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard scoreOppositionView;
    public final android.widget.TextView backCameraTextView;
    public final android.widget.TextView backStudioButton;
    public final com.velvetro.swishLive.ui.scoreboard.SetScoreboard scoreSetsView;
    public final android.widget.TextView scoreTeamATextview;
    public final android.widget.TextView scoreTeamBTextview;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView oppositionLeagueLogo;
    public final com.google.android.material.button.MaterialButton buttonStartLive;
    public final com.google.android.material.button.MaterialButton buttonExit;
    /**
     * controlsGroup is a second Group, found under its own id and independent of positionGroup.
     */
    public final androidx.constraintlayout.widget.Group controlsGroup;
    public final com.google.android.material.button.MaterialButton buttonYarnDown;
    public final android.widget.ImageButton fullScreenButton;
    public final androidx.appcompat.widget.AppCompatImageView editScoreboardButton;
    public final android.widget.ImageButton timeCapsuleButton;
    public final androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton;
    public final android.widget.TextView liveOnTextView;
    /**
     * A vertical seek bar used as the zoom control.
     */
    public final com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView basketLeagueLogo;
    public final android.widget.TextView batterieTextView;
    public final com.pedro.rtplibrary.view.OpenGlView surfaceView;
    public final android.widget.ImageView zoomInImageView;
    public final android.widget.ImageView zoomOutImageView;
    /**
     * teamAScoreButtonView and teamBScoreButtonView share ScoreButtonView, so only the id each one
     * is found by in bind tells the two teams apart.
     */
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamAScoreButtonView;
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamBScoreButtonView;
    public final com.velvetro.swishLive.ui.studio.view.TieBreakView tieBreakView;
    public final com.velvetro.swishLive.ui.studio.view.SetsButtonView setsButtonView;
    public final android.widget.ImageButton changeCameraButton;
    public final com.velvetro.swishLive.ui.studio.view.PeriodsButtonView periodsButtonView;
    public final com.velvetro.swishLive.ui.studio.view.TimerButtonView timerView;

    public ScoreboardLayoutBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView backCameraTextView, android.widget.TextView backStudioButton, com.velvetro.swishLive.ui.scoreboard.LogoLeagueView oppositionLeagueLogo, android.widget.TextView batterieTextView, com.google.android.material.button.MaterialButton buttonStartLive, com.google.android.material.button.MaterialButton buttonExit, com.google.android.material.button.MaterialButton buttonYarnDown, android.widget.ImageButton fullScreenButton, androidx.appcompat.widget.AppCompatImageView editScoreboardButton, android.widget.ImageButton timeCapsuleButton, androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton, android.widget.TextView liveOnTextView, androidx.constraintlayout.widget.ConstraintLayout constraintRoot, com.velvetro.swishLive.ui.scoreboard.LogoLeagueView basketLeagueLogo, com.velvetro.swishLive.ui.studio.view.PeriodsButtonView periodsButtonView, androidx.constraintlayout.widget.Group positionGroup, android.widget.ImageView movableView, com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard scoreBasketView, com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard scoreFootUsView, com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard scoreOppositionView, com.velvetro.swishLive.ui.scoreboard.SetScoreboard scoreSetsView, android.widget.TextView scoreTeamATextview, android.widget.TextView scoreTeamBTextview, com.velvetro.swishLive.ui.studio.view.SetsButtonView setsButtonView, androidx.constraintlayout.widget.Group controlsGroup, com.pedro.rtplibrary.view.OpenGlView surfaceView, com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamAScoreButtonView, com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamBScoreButtonView, com.velvetro.swishLive.ui.studio.view.TieBreakView tieBreakView, android.widget.ImageButton changeCameraButton, com.velvetro.swishLive.ui.studio.view.TimerButtonView timerView, android.widget.ImageView zoomInImageView, android.widget.ImageView zoomOutImageView, com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar) {
        // backCameraTextView and backStudioButton are both TextViews, second and third after rootView.
        this.root = rootView;
        this.backCameraTextView = backCameraTextView;
        this.backStudioButton = backStudioButton;
        // oppositionLeagueLogo is the fourth argument, while basketLeagueLogo comes much later, fifteenth.
        this.oppositionLeagueLogo = oppositionLeagueLogo;
        this.batterieTextView = batterieTextView;
        // Start, exit and downs reset are adjacent MaterialButtons; their order decides which control
        // each field gets.
        this.buttonStartLive = buttonStartLive;
        this.buttonExit = buttonExit;
        this.buttonYarnDown = buttonYarnDown;
        // fullScreenButton, timeCapsuleButton and changeCameraButton are all ImageButtons.
        this.fullScreenButton = fullScreenButton;
        this.editScoreboardButton = editScoreboardButton;
        this.timeCapsuleButton = timeCapsuleButton;
        this.fullScreenRemoteButton = fullScreenRemoteButton;
        this.liveOnTextView = liveOnTextView;
        // constraintRoot is the fourteenth argument, a ConstraintLayout separate from the leading rootView.
        this.constraintRoot = constraintRoot;
        this.basketLeagueLogo = basketLeagueLogo;
        this.periodsButtonView = periodsButtonView;
        // positionGroup and controlsGroup are both Groups, seventeenth and twenty-sixth.
        this.positionGroup = positionGroup;
        this.movableView = movableView;
        this.scoreBasketView = scoreBasketView;
        this.scoreFootUsView = scoreFootUsView;
        this.scoreOppositionView = scoreOppositionView;
        this.scoreSetsView = scoreSetsView;
        // Team A and team B set texts are TextViews in adjacent positions; A comes first.
        this.scoreTeamATextview = scoreTeamATextview;
        this.scoreTeamBTextview = scoreTeamBTextview;
        this.setsButtonView = setsButtonView;
        this.controlsGroup = controlsGroup;
        this.surfaceView = surfaceView;
        // Team A and team B score buttons share a type; A comes first.
        this.teamAScoreButtonView = teamAScoreButtonView;
        this.teamBScoreButtonView = teamBScoreButtonView;
        this.tieBreakView = tieBreakView;
        this.changeCameraButton = changeCameraButton;
        this.timerView = timerView;
        // zoomInImageView and zoomOutImageView are ImageViews, like movableView, and come last except for
        // zoomSeekbar.
        this.zoomInImageView = zoomInImageView;
        this.zoomOutImageView = zoomOutImageView;
        this.zoomSeekbar = zoomSeekbar;
    }

    /** Inflates the match studio's layout (R.layout.fragment_match_studio) and finds its views. */
    public static ScoreboardLayoutBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only lends layout parameters here, and whether the view
        // is attached is decided on the next line.
        android.view.View view = inflater.inflate(com.velvetro.swishLive.R.layout.fragment_match_studio, parent, false);
        // With attachToParent true, parent must be non-null. The view is added before bind runs,
        // so if bind throws, the view stays in parent.
        if (attachToParent) parent.addView(view);
        // bind performs every lookup, so a missing id surfaces from this call as a
        // NullPointerException.
        return bind(view);
    }

    /**
     * Works on any already-inflated view, so it can be used without inflate, as long as all 34 ids
     * exist under that view with the classes the constructor expects.
     */
    public static ScoreboardLayoutBinding bind(android.view.View view) {
        // The root cast is the first argument, so a non-ConstraintLayout view throws
        // ClassCastException before any lookup. The find calls then run left to right, so the
        // first missing id throws and later ones are never tried. For example, if backStudioButton
        // is missing, only backCameraTextView has been found when find throws. Each result is cast
        // to its parameter's class, so a view of the wrong class under an id throws
        // ClassCastException here.
        return new ScoreboardLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) view,
                find(view, com.velvetro.swishLive.R.id.backCameraTextView), find(view, com.velvetro.swishLive.R.id.backStudioButton),
                find(view, com.velvetro.swishLive.R.id.oppositionLeagueLogo), find(view, com.velvetro.swishLive.R.id.batterieTextView),
                find(view, com.velvetro.swishLive.R.id.buttonStartLive), find(view, com.velvetro.swishLive.R.id.buttonExit),
                find(view, com.velvetro.swishLive.R.id.buttonYarnDown), find(view, com.velvetro.swishLive.R.id.fullScreenButton),
                find(view, com.velvetro.swishLive.R.id.editScoreboardButton), find(view, com.velvetro.swishLive.R.id.timeCapsuleButton),
                find(view, com.velvetro.swishLive.R.id.fullScreenRemoteButton), find(view, com.velvetro.swishLive.R.id.liveOnTextView),
                find(view, com.velvetro.swishLive.R.id.constraintRoot), find(view, com.velvetro.swishLive.R.id.basketLeagueLogo),
                find(view, com.velvetro.swishLive.R.id.periodsButtonView), find(view, com.velvetro.swishLive.R.id.positionGroup),
                find(view, com.velvetro.swishLive.R.id.movableView), find(view, com.velvetro.swishLive.R.id.scoreBasketView),
                find(view, com.velvetro.swishLive.R.id.scoreFootUsView), find(view, com.velvetro.swishLive.R.id.scoreOppositionView),
                find(view, com.velvetro.swishLive.R.id.scoreSetsView), find(view, com.velvetro.swishLive.R.id.scoreTeamATextview),
                find(view, com.velvetro.swishLive.R.id.scoreTeamBTextview), find(view, com.velvetro.swishLive.R.id.setsButtonView),
                find(view, com.velvetro.swishLive.R.id.controlsGroup), find(view, com.velvetro.swishLive.R.id.surfaceView),
                find(view, com.velvetro.swishLive.R.id.teamAScoreButtonView), find(view, com.velvetro.swishLive.R.id.teamBScoreButtonView),
                find(view, com.velvetro.swishLive.R.id.tieBreakView), find(view, com.velvetro.swishLive.R.id.changeCameraButton),
                find(view, com.velvetro.swishLive.R.id.timerView), find(view, com.velvetro.swishLive.R.id.zoomInImageView),
                find(view, com.velvetro.swishLive.R.id.zoomOutImageView), find(view, com.velvetro.swishLive.R.id.zoomSeekbar));
    }

    /**
     * T is inferred from the caller's target type, and nothing here checks the class. A view of
     * another class is caught only by the cast the compiler inserts at the call site in bind.
     */
    private static <T extends android.view.View> T find(android.view.View root, int id) {
        T found = androidx.viewbinding.ViewBindings.findChildViewById(root, id);
        // A null result means the id is absent under root. getResourceName puts the id's resource
        // name, not its number, into the message.
        if (found == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return found;
    }
}
