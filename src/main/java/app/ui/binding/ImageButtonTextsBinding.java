package app.ui.binding;

/**
 * Holds a close button and two text views; the title comes before the subtitle in the arguments.
 */
public final class ImageButtonTextsBinding {
    public final android.widget.ImageButton closeButton;
    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;

    public ImageButtonTextsBinding(
            android.widget.ImageButton closeButton,
            android.widget.TextView titleText,
            android.widget.TextView subtitleText
    ) {
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
