/*
 * Keeps a layout root, a left and a right image, and a progress bar.
 */
package app.ui.binding;

public final class ImagePairProgressLayoutBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final androidx.appcompat.widget.AppCompatImageView leftImage;
    public final androidx.appcompat.widget.AppCompatImageView rightImage;
    public final android.widget.ProgressBar progressBar;

    /**
     * leftImage and rightImage are the same type. Passing them in the wrong order compiles but
     * mirrors the two sides.
     */
    public ImagePairProgressLayoutBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatImageView leftImage,
            androidx.appcompat.widget.AppCompatImageView rightImage,
            android.widget.ProgressBar progressBar
    ) {
        this.root = rootView;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.progressBar = progressBar;
    }
}
