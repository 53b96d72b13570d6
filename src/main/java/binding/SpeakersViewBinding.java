/*
 * Keeps the three floating action buttons and the name text of the speaker control. Unlike the
 * other bindings it holds no root view, so whoever builds it must keep the container.
 */
package binding;

/**
 * The views of the interview speaker control (view_studio_speakers).
 */
public final class SpeakersViewBinding {
    public final com.google.android.material.floatingactionbutton.FloatingActionButton nextButton;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton previousButton;
    public final android.widget.TextView nameText;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton visibilityToggle;

    /**
     * The three buttons share one type, so only argument order tells next, previous and visibility
     * apart.
     */
    public SpeakersViewBinding(
            com.google.android.material.floatingactionbutton.FloatingActionButton nextButton,
            com.google.android.material.floatingactionbutton.FloatingActionButton previousButton,
            android.widget.TextView nameText,
            com.google.android.material.floatingactionbutton.FloatingActionButton visibilityToggle
    ) {
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.nameText = nameText;
        this.visibilityToggle = visibilityToggle;
    }
}
