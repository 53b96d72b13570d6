/*
 * Holds two images and a progress bar.
 */
package app.ui.binding;

public final class ImagePairProgressBinding {
    public final androidx.appcompat.widget.AppCompatImageView firstImage;
    public final androidx.appcompat.widget.AppCompatImageView secondImage;
    public final android.widget.ProgressBar progressBar;

    /**
     * firstImage and secondImage share a type and are told apart only by their argument position.
     */
    public ImagePairProgressBinding(androidx.appcompat.widget.AppCompatImageView firstImage, androidx.appcompat.widget.AppCompatImageView secondImage, android.widget.ProgressBar progressBar) {
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.progressBar = progressBar;
    }
}
