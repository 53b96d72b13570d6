/*
 * Carries the interview studio's views as one object. The caller finds or creates each view and
 * passes it to the constructor, which stores it unchanged in a public final field. Nothing is
 * looked up or checked here, so a null argument stays null in its field. Callers must match the
 * constructor's argument order, which repeats the field order exactly.
 */
package databinding;

/**
 * The views of the interview studio (fragment_interview_studio).
 */
public final class InterviewStudioBinding {
    /**
     * A MotionLayout rather than a plain ConstraintLayout, so the root can run the layout's motion
     * transitions; callers reach it through this field, as there is no getter.
     */
    public final androidx.constraintlayout.motion.widget.MotionLayout root;
    public final android.widget.TextView backCameraTextView;
    public final android.widget.TextView batterieTextView;
    public final com.google.android.material.button.MaterialButton buttonExit;
    public final com.google.android.material.button.MaterialButton buttonStartLive;
    public final android.widget.ImageButton changeCameraButton;
    public final android.widget.ImageButton fullScreenButton;
    public final androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton;
    public final android.widget.ImageView livappRedDot;
    public final android.widget.TextView liveOnTextView;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton muteButton;
    public final com.velvetro.swishLive.ui.studio.view.StudioSpeakersView speakersView;
    /**
     * Typed as the library's OpenGlView, so callers can hand it straight to that library without a
     * cast.
     */
    public final com.pedro.rtplibrary.view.OpenGlView surfaceView;
    public final android.widget.ImageButton timeCapsuleButton;
    public final android.widget.ImageView zoomInImageView;
    public final android.widget.ImageView zoomOutImageView;
    /**
     * Typed as the library's VerticalSeekBar class, so its own API can be reached without a cast.
     */
    public final com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar;

    public InterviewStudioBinding(
            androidx.constraintlayout.motion.widget.MotionLayout root,
            android.widget.TextView backCameraTextView,
            android.widget.TextView batterieTextView,
            com.google.android.material.button.MaterialButton buttonExit,
            com.google.android.material.button.MaterialButton buttonStartLive,
            android.widget.ImageButton changeCameraButton,
            android.widget.ImageButton fullScreenButton,
            androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton,
            android.widget.ImageView livappRedDot,
            android.widget.TextView liveOnTextView,
            com.google.android.material.floatingactionbutton.FloatingActionButton muteButton,
            com.velvetro.swishLive.ui.studio.view.StudioSpeakersView speakersView,
            com.pedro.rtplibrary.view.OpenGlView surfaceView,
            android.widget.ImageButton timeCapsuleButton,
            android.widget.ImageView zoomInImageView,
            android.widget.ImageView zoomOutImageView,
            com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar
    ) {
        // Each assignment follows the parameter order one to one. Swapping two arguments of the
        // same type, such as the two TextViews or the ImageButtons, still compiles and silently
        // puts views in the wrong fields.
        this.root = root;
        this.backCameraTextView = backCameraTextView;
        this.batterieTextView = batterieTextView;
        this.buttonExit = buttonExit;
        this.buttonStartLive = buttonStartLive;
        this.changeCameraButton = changeCameraButton;
        this.fullScreenButton = fullScreenButton;
        this.fullScreenRemoteButton = fullScreenRemoteButton;
        this.livappRedDot = livappRedDot;
        this.liveOnTextView = liveOnTextView;
        this.muteButton = muteButton;
        this.speakersView = speakersView;
        this.surfaceView = surfaceView;
        this.timeCapsuleButton = timeCapsuleButton;
        this.zoomInImageView = zoomInImageView;
        this.zoomOutImageView = zoomOutImageView;
        this.zoomSeekbar = zoomSeekbar;
    }
}
