/*
 * Groups the out counter's label and its two step buttons into one object, keeping each reference
 * exactly as it was passed in for the life of the binding.
 */
package app.ui.binding;

/**
 * The views of the out counter (view_baseball_out).
 */
public final class BaseballOutBinding {
    public final android.widget.TextView outText;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton nextButton;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton previousButton;

    /**
     * The arguments are positional, and the two FloatingActionButtons share a type, so only their
     * order tells next from previous.
     */
    public BaseballOutBinding(
            android.widget.TextView outText,
            com.google.android.material.floatingactionbutton.FloatingActionButton nextButton,
            com.google.android.material.floatingactionbutton.FloatingActionButton previousButton
    ) {
        this.outText = outText;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
    }
}
