/*
 * Holds a label with a primary and a secondary floating action button.
 */
package app.ui.binding;

public final class FabPairWithTextBinding {
    public final com.google.android.material.floatingactionbutton.FloatingActionButton primaryFab;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton secondaryFab;
    public final android.widget.TextView label;

    /**
     * The two FABs are the same type, so passing secondaryFab first would compile yet swap both
     * roles. The label always leads.
     */
    public FabPairWithTextBinding(
            android.widget.TextView label,
            com.google.android.material.floatingactionbutton.FloatingActionButton primaryFab,
            com.google.android.material.floatingactionbutton.FloatingActionButton secondaryFab
    ) {
        this.primaryFab = primaryFab;
        this.secondaryFab = secondaryFab;
        this.label = label;
    }
}
