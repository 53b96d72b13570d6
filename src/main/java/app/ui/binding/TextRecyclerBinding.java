/*
 * Holds a text view, exposed as emptyView, and a recycler view, both given after the layout root.
 */
package app.ui.binding;

public final class TextRecyclerBinding {
    public final android.widget.TextView emptyView;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    public TextRecyclerBinding(androidx.constraintlayout.widget.ConstraintLayout rootView, android.widget.TextView textView, androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.emptyView = textView;
        this.recyclerView = recyclerView;
    }
}
