/*
 * Holds the clip result screen's video view, its loading bar and its three action buttons as final
 * references supplied by the fragment.
 */
package app.ui.binding;

/**
 * Views of fragment_clips_mount_result, in the order the fragment passes them after the root.
 */
public final class ClipsMountResultBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.Button closeButton;
    public final android.widget.Button downloadButton;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button shareButton;
    public final android.widget.VideoView videoView;

    /**
     * closeButton, downloadButton and shareButton are all Buttons, so the compiler cannot catch
     * swapped arguments; this order is the contract with the fragment's call.
     */
    public ClipsMountResultBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.Button closeButton,
            android.widget.Button downloadButton,
            android.widget.ProgressBar progressBar,
            android.widget.Button shareButton,
            android.widget.VideoView videoView
    ) {
        this.root = root;
        this.closeButton = closeButton;
        this.downloadButton = downloadButton;
        this.progressBar = progressBar;
        this.shareButton = shareButton;
        this.videoView = videoView;
    }
}
