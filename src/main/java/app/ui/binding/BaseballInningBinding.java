/*
 * Holds the inning counter's label and its two step buttons as final references that the caller
 * finds in the layout and passes in; nothing here inflates or looks anything up.
 */
package app.ui.binding;

/**
 * The views of the inning counter (view_baseball_inning).
 */
public final class BaseballInningBinding {
    public final android.widget.TextView inningText;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton nextButton;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton previousButton;

    /**
     * Both buttons share one type, so swapping the two arguments still compiles but puts next
     * where previous belongs.
     */
    public BaseballInningBinding(
            android.widget.TextView inningText,
            com.google.android.material.floatingactionbutton.FloatingActionButton nextButton,
            com.google.android.material.floatingactionbutton.FloatingActionButton previousButton
    ) {
        this.inningText = inningText;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }
}
