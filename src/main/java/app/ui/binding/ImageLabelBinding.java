/*
 * Keeps a layout root with an image and a text label, in constructor order.
 */
package app.ui.binding;

public final class ImageLabelBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final android.widget.TextView label;

    /**
     * image requires an AppCompatImageView; a plain ImageView argument won't compile.
     */
    public ImageLabelBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatImageView image,
            android.widget.TextView label
    ) {
        this.root = rootView;
        this.image = image;
        this.label = label;
    }
}
