/*
 * Holds a floating action button, a plain button and a recycler view.
 */
package app.ui.binding;

public final class FabButtonRecyclerBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.Button button;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;

    /**
     * Arguments run fab, button, recyclerView, the reverse of the field order. The three types are
     * unrelated, so a misordered call fails to compile.
     */
    public FabButtonRecyclerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            com.google.android.material.floatingactionbutton.FloatingActionButton fab,
            android.widget.Button button,
            androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.fab = fab;
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
