/*
 * Holds a title, a button and a recycler view.
 */
package app.ui.binding;

public final class TextButtonRecyclerBinding {
    public final android.widget.TextView title;
    public final android.widget.Button button;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    /**
     * button is a TextView subclass, so it would also fit the title slot. Keep title second and
     * button third.
     */
    public TextButtonRecyclerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView title,
            android.widget.Button button,
            androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        this.title = title;
        this.button = button;
        this.recyclerView = recyclerView;
    }
}
