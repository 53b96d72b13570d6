/*
 * Holds two text views of one type, so the argument order alone decides which is first and which
 * is second.
 */
package app.ui.binding;

public final class TextPairBinding {
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;

    public TextPairBinding(android.widget.TextView firstText, android.widget.TextView secondText) {
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
