/*
 * Holds a single switch view, taken after the layout root.
 */
package app.ui.binding;

public final class SwitchBinding {
    public final androidx.appcompat.widget.SwitchCompat switchView;

    public SwitchBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.appcompat.widget.SwitchCompat switchView
    ) {
        this.switchView = switchView;
    }
}
