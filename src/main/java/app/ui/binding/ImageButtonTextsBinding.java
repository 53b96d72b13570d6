package app.ui.binding;

/**
 * Holds an image button and two text views; the description comes before the title in the arguments.
 */
public final class ImageButtonTextsBinding {
    public final android.widget.ImageButton backgroundButton;
    public final android.widget.TextView descriptionTextView;
    public final android.widget.TextView titleTextView;

    public ImageButtonTextsBinding(
            android.widget.ImageButton backgroundButton,
            android.widget.TextView descriptionTextView,
            android.widget.TextView titleTextView
    ) {
        this.backgroundButton = backgroundButton;
        this.descriptionTextView = descriptionTextView;
        this.titleTextView = titleTextView;
    }
}
