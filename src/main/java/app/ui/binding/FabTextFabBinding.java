/*
 * Holds two floating action buttons around one label.
 */
package app.ui.binding;

public final class FabTextFabBinding {
    public final com.google.android.material.floatingactionbutton.FloatingActionButton firstFab;
    public final android.widget.TextView label;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton secondFab;

    /**
     * The label is passed first, then firstFab and secondFab, which share a type and differ only
     * by position.
     */
    public FabTextFabBinding(android.widget.TextView label, com.google.android.material.floatingactionbutton.FloatingActionButton firstFab, com.google.android.material.floatingactionbutton.FloatingActionButton secondFab) {
        this.firstFab = firstFab;
        this.label = label;
        this.secondFab = secondFab;
    }
}
