/*
 * Holds the card picker's views as public final fields, set once by the constructor, so callers
 * reach each view without a further lookup.
 */
package pickerbindings;

/**
 * The views of the card picker dialog (fragment_cards_picker).
 */
public final class CardsPickerBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView titleTextView;
    public final android.widget.Button cancelButton;
    /**
     * guideline16 through guideline20 are invisible layout guides that other views constrain to;
     * they draw nothing and take no input.
     */
    public final androidx.constraintlayout.widget.Guideline guideline16;
    public final androidx.constraintlayout.widget.Guideline guideline17;
    public final androidx.constraintlayout.widget.Guideline guideline18;
    public final androidx.constraintlayout.widget.Guideline guideline19;
    public final androidx.constraintlayout.widget.Guideline guideline20;
    /**
     * redCard and yellowCard are held as plain Views, so only View members reach them without a
     * cast.
     */
    public final android.view.View redCard;
    public final android.view.View yellowCard;

    /**
     * Parameters follow field order and each is stored unchanged; nothing is inflated, looked up
     * or checked for null here.
     */
    public CardsPickerBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView titleTextView,
            android.widget.Button cancelButton,
            androidx.constraintlayout.widget.Guideline guideline16,
            androidx.constraintlayout.widget.Guideline guideline17,
            androidx.constraintlayout.widget.Guideline guideline18,
            androidx.constraintlayout.widget.Guideline guideline19,
            androidx.constraintlayout.widget.Guideline guideline20,
            android.view.View redCard,
            android.view.View yellowCard
    ) {
        this.root = root;
        this.titleTextView = titleTextView;
        this.cancelButton = cancelButton;
        this.guideline16 = guideline16;
        this.guideline17 = guideline17;
        this.guideline18 = guideline18;
        this.guideline19 = guideline19;
        this.guideline20 = guideline20;
        this.redCard = redCard;
        this.yellowCard = yellowCard;
    }
}
