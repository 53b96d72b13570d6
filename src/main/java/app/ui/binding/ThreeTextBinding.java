/*
 * Keeps a layout root and three text views.
 */
package app.ui.binding;

public final class ThreeTextBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView firstText;
    public final android.widget.TextView secondText;
    public final android.widget.TextView thirdText;

    /**
     * The three texts share one type, so their positions after rootView alone decide first, second
     * and third. A swap compiles silently.
     */
    public ThreeTextBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView firstText,
            android.widget.TextView secondText,
            android.widget.TextView thirdText
    ) {
        this.root = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
