/*
 * Keeps a layout root, an icon and a label, each set once by the constructor.
 */
package app.ui.binding;

public final class ImageTextBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ImageView icon;
    public final android.widget.TextView label;

    /**
     * icon accepts any ImageView, including image buttons.
     */
    public ImageTextBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.ImageView icon,
            android.widget.TextView label
    ) {
        this.root = rootView;
        this.icon = icon;
        this.label = label;
    }
}
