/*
 * Holds a text view and a field named divider that holds a RecyclerView.
 */
package app.ui.binding;

public final class TextDividerBinding {
    public final androidx.recyclerview.widget.RecyclerView divider;
    public final android.widget.TextView textView;

    /**
     * textView is passed before divider, the reverse of the field order. The two types are
     * unrelated, so a swap won't compile.
     */
    public TextDividerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView textView,
            androidx.recyclerview.widget.RecyclerView divider
    ) {
        this.textView = textView;
        this.divider = divider;
    }
}
