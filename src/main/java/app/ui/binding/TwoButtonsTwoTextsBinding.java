/*
 * Holds two buttons and two text views.
 */
package app.ui.binding;

public final class TwoButtonsTwoTextsBinding {
    public final android.widget.Button firstButton;
    public final android.widget.TextView firstText;
    public final android.widget.Button secondButton;
    public final android.widget.TextView secondText;

    /**
     * Arguments give both buttons first, then both texts, while the fields interleave them. Any
     * Button also fits a TextView slot, so all four arguments must stay in this order.
     */
    public TwoButtonsTwoTextsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.Button firstButton,
            android.widget.Button secondButton,
            android.widget.TextView firstText,
            android.widget.TextView secondText
    ) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
