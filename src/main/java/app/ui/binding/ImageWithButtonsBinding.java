/*
 * Holds an image with a left and a right button.
 */
package app.ui.binding;

public final class ImageWithButtonsBinding {
    public final androidx.appcompat.widget.AppCompatImageView image;
    public final android.widget.Button leftButton;
    public final android.widget.Button rightButton;

    /**
     * leftButton and rightButton share the Button type. Their argument order alone decides which
     * side each field gets.
     */
    public ImageWithButtonsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatImageView image,
            android.widget.Button leftButton,
            android.widget.Button rightButton
    ) {
        this.image = image;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }
}
