/*
 * Pairs the capsule player's VideoView with its loading bar under the root, as references fixed
 * when the caller builds the binding.
 */
package app.ui.binding;

/**
 * Views of fragment_play_capsules: the loading bar and the video view.
 */
public final class FragmentPlayCapsulesBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.VideoView videoView;

    /**
     * The arguments follow field order: root, then the bar, then the video.
     */
    public FragmentPlayCapsulesBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.ProgressBar progressBar,
            android.widget.VideoView videoView
    ) {
        this.root = root;
        this.progressBar = progressBar;
        this.videoView = videoView;
    }
}
