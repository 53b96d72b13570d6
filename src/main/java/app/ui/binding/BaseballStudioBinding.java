/*
 * Gathers the views of the baseball studio screen into one holder with final fields, so screen
 * code reaches each view by name instead of repeating lookups. It does no inflation or lookup
 * itself: the caller finds each view in the inflated layout and passes it in. The fields run in
 * name order and cover the camera preview and zoom, the live and exit buttons, the team labels and
 * score buttons, and the baseball boards.
 */
package app.ui.binding;

/**
 * The views of the baseball studio (fragment_baseball_studio).
 */
public final class BaseballStudioBinding {
    /**
     * A MotionLayout root, the layout type that plays a scene's transitions, so the screen's
     * animated state changes can be run on this reference.
     */
    public final androidx.constraintlayout.motion.widget.MotionLayout root;
    public final android.widget.TextView backCameraTextView;
    /**
     * baseballFields, baseballInningView, baseballOutView and baseballTopBottomView are custom
     * types from the studio view package, and of the bindings here only this one holds them.
     */
    public final com.velvetro.swishLive.ui.studio.view.BaseballFields baseballFields;
    public final com.velvetro.swishLive.ui.studio.view.BaseballInningView baseballInningView;
    public final com.velvetro.swishLive.ui.studio.view.BaseballOutView baseballOutView;
    public final com.velvetro.swishLive.ui.studio.view.BaseballTopBottomView baseballTopBottomView;
    public final android.widget.TextView batterieTextView;
    public final com.google.android.material.button.MaterialButton buttonExit;
    public final com.google.android.material.button.MaterialButton buttonStartLive;
    public final android.widget.ImageButton changeCameraButton;
    public final androidx.appcompat.widget.AppCompatImageView editScoreboardButton;
    public final android.widget.ImageButton fullScreenButton;
    public final androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton;
    public final android.widget.TextView liveOnTextView;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton muteButton2;
    public final android.widget.ImageView redDot;
    /**
     * This has the same type as StudioFilterBinding.scoreBaseballView, which sits in the overlay
     * drawn on the stream. This one belongs to the studio layout, so the two are separate fields
     * to update.
     */
    public final com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView scoreBaseballView;
    /**
     * scoreTeamATextview, scoreTeamBTextview, teamATextview and teamBTextview are all TextViews. A
     * mix-up in the caller's argument order therefore compiles and shows a score where a name
     * belongs.
     */
    public final android.widget.TextView scoreTeamATextview;
    public final android.widget.TextView scoreTeamBTextview;
    /**
     * surfaceView is the rtplibrary OpenGlView, the GL-backed view type that library draws its
     * camera preview into.
     */
    public final com.pedro.rtplibrary.view.OpenGlView surfaceView;
    /**
     * There is one ScoreButtonView per team; A and B share a type, so only position ties each one
     * to its team.
     */
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamAScoreButtonView;
    public final android.widget.TextView teamATextview;
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamBScoreButtonView;
    public final android.widget.TextView teamBTextview;
    public final android.widget.ImageButton timeCapsuleButton;
    public final android.widget.ImageView zoomInImageView;
    public final android.widget.ImageView zoomOutImageView;
    /**
     * zoomSeekbar is a VerticalSeekBar from the h6ah4i widget library, kept together with
     * zoomInImageView and zoomOutImageView.
     */
    public final com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar;

    /**
     * The constructor takes twenty-eight arguments, many sharing a type: seven TextViews, three
     * ImageButtons and three ImageViews. A swap within a type compiles. For example, passing
     * changeCameraButton where fullScreenButton goes makes the screen's click handler for one land
     * on the other, so the caller's order must match this list exactly.
     */
    public BaseballStudioBinding(
            androidx.constraintlayout.motion.widget.MotionLayout root,
            android.widget.TextView backCameraTextView,
            com.velvetro.swishLive.ui.studio.view.BaseballFields baseballFields,
            com.velvetro.swishLive.ui.studio.view.BaseballInningView baseballInningView,
            com.velvetro.swishLive.ui.studio.view.BaseballOutView baseballOutView,
            com.velvetro.swishLive.ui.studio.view.BaseballTopBottomView baseballTopBottomView,
            android.widget.TextView batterieTextView,
            com.google.android.material.button.MaterialButton buttonExit,
            com.google.android.material.button.MaterialButton buttonStartLive,
            android.widget.ImageButton changeCameraButton,
            androidx.appcompat.widget.AppCompatImageView editScoreboardButton,
            android.widget.ImageButton fullScreenButton,
            androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton,
            android.widget.TextView liveOnTextView,
            com.google.android.material.floatingactionbutton.FloatingActionButton muteButton2,
            android.widget.ImageView redDot,
            com.velvetro.swishLive.ui.scoreboard.ScoreBaseballView scoreBaseballView,
            android.widget.TextView scoreTeamATextview,
            android.widget.TextView scoreTeamBTextview,
            com.pedro.rtplibrary.view.OpenGlView surfaceView,
            com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamAScoreButtonView,
            android.widget.TextView teamATextview,
            com.velvetro.swishLive.ui.studio.view.ScoreButtonView teamBScoreButtonView,
            android.widget.TextView teamBTextview,
            android.widget.ImageButton timeCapsuleButton,
            android.widget.ImageView zoomInImageView,
            android.widget.ImageView zoomOutImageView,
            com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar
    ) {
        // Every field is final, so a rebuilt layout needs a new binding rather than a
        // reassignment.
        this.root = root;
        this.backCameraTextView = backCameraTextView;
        this.baseballFields = baseballFields;
        this.baseballInningView = baseballInningView;
        this.baseballOutView = baseballOutView;
        this.baseballTopBottomView = baseballTopBottomView;
        this.batterieTextView = batterieTextView;
        this.buttonExit = buttonExit;
        this.buttonStartLive = buttonStartLive;
        this.changeCameraButton = changeCameraButton;
        this.editScoreboardButton = editScoreboardButton;
        this.fullScreenButton = fullScreenButton;
        this.fullScreenRemoteButton = fullScreenRemoteButton;
        this.liveOnTextView = liveOnTextView;
        this.muteButton2 = muteButton2;
        this.redDot = redDot;
        this.scoreBaseballView = scoreBaseballView;
        this.scoreTeamATextview = scoreTeamATextview;
        this.scoreTeamBTextview = scoreTeamBTextview;
        this.surfaceView = surfaceView;
        this.teamAScoreButtonView = teamAScoreButtonView;
        this.teamATextview = teamATextview;
        this.teamBScoreButtonView = teamBScoreButtonView;
        this.teamBTextview = teamBTextview;
        this.timeCapsuleButton = timeCapsuleButton;
        this.zoomInImageView = zoomInImageView;
        this.zoomOutImageView = zoomOutImageView;
        this.zoomSeekbar = zoomSeekbar;
    }
}
