/*
 * Holds an icon image and a text label, given in that order after the layout root.
 */
package app.ui.binding;

public final class ImageTextLayoutBinding {
    public final android.widget.ImageView icon;
    public final android.widget.TextView label;

    public ImageTextLayoutBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.ImageView icon, android.widget.TextView label) {
        this.icon = icon;
        this.label = label;
    }
}
