package app.ui.binding;

/**
 * Holds every view of the scoreboard layout: the GL preview, score and timer controls, team names
 * and logos, and four per-sport boards.
 */
public final class ScoreboardLayoutBinding {
    public final androidx.constraintlayout.widget.Group extraGroup;
    public final android.widget.ImageView sportIcon;
    public final com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard basketballBoard;
    public final com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard footballBoard;
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard oppositionBoard;
    public final android.widget.TextView homeName;
    public final android.widget.TextView awayName;
    public final com.velvetro.swishLive.ui.scoreboard.SetScoreboard setBoard;
    public final android.widget.TextView homeSetsText;
    public final android.widget.TextView awaySetsText;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView homeLogo;
    public final com.google.android.material.button.MaterialButton startButton;
    public final com.google.android.material.button.MaterialButton stopButton;
    public final androidx.constraintlayout.widget.Group tieBreakGroup;
    public final com.google.android.material.button.MaterialButton resetButton;
    public final android.widget.ImageButton undoButton;
    public final androidx.appcompat.widget.AppCompatImageView clockIcon;
    public final android.widget.ImageButton nextButton;
    public final androidx.appcompat.widget.AppCompatButton periodButton;
    public final android.widget.TextView periodLabel;
    /**
     * A vertical seek bar used as the volume control.
     */
    public final com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar volumeBar;
    public final com.velvetro.swishLive.ui.scoreboard.LogoLeagueView awayLogo;
    public final android.widget.TextView timerText;
    public final com.pedro.rtplibrary.view.OpenGlView glView;
    public final android.widget.ImageView leftArrow;
    public final android.widget.ImageView rightArrow;
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView homeScoreButton;
    public final com.velvetro.swishLive.ui.studio.view.ScoreButtonView awayScoreButton;
    public final com.velvetro.swishLive.ui.studio.view.TieBreakView tieBreakView;
    public final com.velvetro.swishLive.ui.studio.view.SetsButtonView setsButton;
    public final android.widget.ImageButton swapButton;
    public final com.velvetro.swishLive.ui.studio.view.PeriodsButtonView periodsButton;
    public final com.velvetro.swishLive.ui.studio.view.TimerButtonView timerButton;

    /**
     * Takes 35 arguments, with rootView first, in an order unlike field order. Many share a type,
     * so a swapped pair still compiles but binds the wrong view.
     */
    public ScoreboardLayoutBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView homeName, android.widget.TextView awayName, com.velvetro.swishLive.ui.scoreboard.LogoLeagueView homeLogo, android.widget.TextView timerText, com.google.android.material.button.MaterialButton startButton, com.google.android.material.button.MaterialButton stopButton, com.google.android.material.button.MaterialButton resetButton, android.widget.ImageButton undoButton, androidx.appcompat.widget.AppCompatImageView clockIcon, android.widget.ImageButton nextButton, androidx.appcompat.widget.AppCompatButton periodButton, android.widget.TextView periodLabel, androidx.constraintlayout.widget.ConstraintLayout root, com.velvetro.swishLive.ui.scoreboard.LogoLeagueView awayLogo, com.velvetro.swishLive.ui.studio.view.PeriodsButtonView periodsButton, androidx.constraintlayout.widget.Group extraGroup, android.widget.ImageView sportIcon, com.velvetro.swishLive.ui.scoreboard.BasketballScoreboard basketballBoard, com.velvetro.swishLive.ui.scoreboard.FootUsScoreboard footballBoard, com.velvetro.swishLive.ui.scoreboard.OppositionScoreboard oppositionBoard, com.velvetro.swishLive.ui.scoreboard.SetScoreboard setBoard, android.widget.TextView homeSetsText, android.widget.TextView awaySetsText, com.velvetro.swishLive.ui.studio.view.SetsButtonView setsButton, androidx.constraintlayout.widget.Group tieBreakGroup, com.pedro.rtplibrary.view.OpenGlView glView, com.velvetro.swishLive.ui.studio.view.ScoreButtonView homeScoreButton, com.velvetro.swishLive.ui.studio.view.ScoreButtonView awayScoreButton, com.velvetro.swishLive.ui.studio.view.TieBreakView tieBreakView, android.widget.ImageButton swapButton, com.velvetro.swishLive.ui.studio.view.TimerButtonView timerButton, android.widget.ImageView leftArrow, android.widget.ImageView rightArrow, com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar volumeBar) {
        // homeName and awayName are both TextViews, second and third after rootView.
        this.homeName = homeName;
        this.awayName = awayName;
        // homeLogo is the fourth argument, while awayLogo comes much later, fifteenth.
        this.homeLogo = homeLogo;
        this.timerText = timerText;
        // Start, stop and reset are adjacent MaterialButtons; their order decides which control
        // each field gets.
        this.startButton = startButton;
        this.stopButton = stopButton;
        this.resetButton = resetButton;
        // undoButton, nextButton and swapButton are all ImageButtons.
        this.undoButton = undoButton;
        this.clockIcon = clockIcon;
        this.nextButton = nextButton;
        this.periodButton = periodButton;
        this.periodLabel = periodLabel;
        // root is the fourteenth argument, a ConstraintLayout separate from the leading rootView.
        this.root = root;
        this.awayLogo = awayLogo;
        this.periodsButton = periodsButton;
        // extraGroup and tieBreakGroup are both Groups, seventeenth and twenty-sixth.
        this.extraGroup = extraGroup;
        this.sportIcon = sportIcon;
        this.basketballBoard = basketballBoard;
        this.footballBoard = footballBoard;
        this.oppositionBoard = oppositionBoard;
        this.setBoard = setBoard;
        // The home and away set texts are TextViews in adjacent positions; home comes first.
        this.homeSetsText = homeSetsText;
        this.awaySetsText = awaySetsText;
        this.setsButton = setsButton;
        this.tieBreakGroup = tieBreakGroup;
        this.glView = glView;
        // The home and away score buttons share a type; home comes first.
        this.homeScoreButton = homeScoreButton;
        this.awayScoreButton = awayScoreButton;
        this.tieBreakView = tieBreakView;
        this.swapButton = swapButton;
        this.timerButton = timerButton;
        // leftArrow and rightArrow are ImageViews, like sportIcon, and come last except for
        // volumeBar.
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.volumeBar = volumeBar;
    }
}
