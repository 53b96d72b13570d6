/*
 * Holds three floating action buttons and one label.
 */
package app.ui.binding;

public final class FabPairTextFabBinding {
    public final com.google.android.material.floatingactionbutton.FloatingActionButton firstFab;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton secondFab;
    public final android.widget.TextView label;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton thirdFab;

    /**
     * The three FABs share a type and are matched by position only. The first, second and fourth
     * arguments fill firstFab, secondFab and thirdFab, with the label third.
     */
    public FabPairTextFabBinding(com.google.android.material.floatingactionbutton.FloatingActionButton firstFab, com.google.android.material.floatingactionbutton.FloatingActionButton secondFab, android.widget.TextView label, com.google.android.material.floatingactionbutton.FloatingActionButton thirdFab) {
        this.firstFab = firstFab;
        this.secondFab = secondFab;
        this.label = label;
        this.thirdFab = thirdFab;
    }
}
