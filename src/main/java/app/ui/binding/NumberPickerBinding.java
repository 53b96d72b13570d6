/*
 * Holds two number pickers and a confirm button.
 */
package app.ui.binding;

public final class NumberPickerBinding {
    public final android.widget.Button confirmButton;
    public final android.widget.NumberPicker firstPicker;
    public final android.widget.NumberPicker secondPicker;

    /**
     * confirmButton is passed last even though it is declared first. The two pickers share a type
     * and are told apart only by position.
     */
    public NumberPickerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.NumberPicker firstPicker,
            android.widget.NumberPicker secondPicker,
            android.widget.Button confirmButton
    ) {
        this.firstPicker = firstPicker;
        this.secondPicker = secondPicker;
        this.confirmButton = confirmButton;
    }
}
