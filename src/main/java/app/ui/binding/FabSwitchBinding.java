/*
 * Holds a floating action button, a label and a switch.
 */
package app.ui.binding;

public final class FabSwitchBinding {
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    public final android.widget.TextView label;
    public final androidx.appcompat.widget.SwitchCompat switchView;

    /**
     * SwitchCompat is itself a TextView subclass, so it would also fit the label slot. Keep the
     * label second and the switch last.
     */
    public FabSwitchBinding(com.google.android.material.floatingactionbutton.FloatingActionButton fab, android.widget.TextView label, androidx.appcompat.widget.SwitchCompat switchView) {
        this.fab = fab;
        this.label = label;
        this.switchView = switchView;
    }
}
