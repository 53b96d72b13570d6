/*
 * Holds the studio screen's views as final references passed in by the caller: the camera preview
 * and zoom controls, the live, exit and full-screen buttons, and labels. It shares most fields
 * with BaseballStudioBinding by name and type. It adds remoteTitleTextView, has controlView where
 * that binding has muteButton2, and drops the score and baseball views.
 */
package app.ui.binding;

/**
 * The views of the studio without score (fragment_noinlay_studio); controlView is its mute button.
 */
public final class StudioBinding {
    /**
     * A MotionLayout root, the layout type that plays a scene's transitions, so the screen's
     * animated state changes run on it.
     */
    public final androidx.constraintlayout.motion.widget.MotionLayout root;
    public final android.widget.TextView backCameraTextView;
    public final android.widget.TextView batterieTextView;
    public final com.google.android.material.button.MaterialButton buttonExit;
    public final com.google.android.material.button.MaterialButton buttonStartLive;
    public final android.widget.ImageButton changeCameraButton;
    public final android.widget.ImageButton fullScreenButton;
    public final androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton;
    public final android.widget.TextView liveOnTextView;
    public final android.widget.ImageView redDot;
    public final android.widget.TextView remoteTitleTextView;
    /**
     * surfaceView is the rtplibrary OpenGlView, the GL-backed view type that library draws its
     * camera preview into.
     */
    public final com.pedro.rtplibrary.view.OpenGlView surfaceView;
    public final android.widget.ImageButton timeCapsuleButton;
    public final android.widget.ImageView zoomInImageView;
    public final android.widget.ImageView zoomOutImageView;
    /**
     * zoomSeekbar is a VerticalSeekBar from the h6ah4i widget library, kept together with
     * zoomInImageView and zoomOutImageView.
     */
    public final com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar;
    /**
     * controlView comes last in both field and argument order, outside the alphabetical order the
     * other fields follow.
     */
    public final com.google.android.material.floatingactionbutton.FloatingActionButton controlView;

    /**
     * Several arguments share a type: four TextViews, three ImageButtons, three ImageViews and two
     * MaterialButtons. For example, swapping changeCameraButton with fullScreenButton compiles,
     * and each click handler then lands on the other control.
     */
    public StudioBinding(
            androidx.constraintlayout.motion.widget.MotionLayout root,
            android.widget.TextView backCameraTextView,
            android.widget.TextView batterieTextView,
            com.google.android.material.button.MaterialButton buttonExit,
            com.google.android.material.button.MaterialButton buttonStartLive,
            android.widget.ImageButton changeCameraButton,
            android.widget.ImageButton fullScreenButton,
            androidx.appcompat.widget.AppCompatButton fullScreenRemoteButton,
            android.widget.TextView liveOnTextView,
            android.widget.ImageView redDot,
            android.widget.TextView remoteTitleTextView,
            com.pedro.rtplibrary.view.OpenGlView surfaceView,
            android.widget.ImageButton timeCapsuleButton,
            android.widget.ImageView zoomInImageView,
            android.widget.ImageView zoomOutImageView,
            com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar zoomSeekbar,
            com.google.android.material.floatingactionbutton.FloatingActionButton controlView
    ) {
        this.root = root;
        this.backCameraTextView = backCameraTextView;
        this.batterieTextView = batterieTextView;
        this.buttonExit = buttonExit;
        this.buttonStartLive = buttonStartLive;
        this.changeCameraButton = changeCameraButton;
        this.fullScreenButton = fullScreenButton;
        this.fullScreenRemoteButton = fullScreenRemoteButton;
        this.liveOnTextView = liveOnTextView;
        this.redDot = redDot;
        this.remoteTitleTextView = remoteTitleTextView;
        this.surfaceView = surfaceView;
        this.timeCapsuleButton = timeCapsuleButton;
        this.zoomInImageView = zoomInImageView;
        this.zoomOutImageView = zoomOutImageView;
        this.zoomSeekbar = zoomSeekbar;
        this.controlView = controlView;
    }
}
