/*
 * Holds two image buttons of one type, so argument order alone decides which is first and which is
 * second.
 */
package app.ui.binding;

public final class ImageButtonPairBinding {
    public final android.widget.ImageButton firstButton;
    public final android.widget.ImageButton secondButton;

    public ImageButtonPairBinding(android.widget.ImageButton firstButton, android.widget.ImageButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
