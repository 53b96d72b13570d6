/*
 * Bundles already-found views of the layout into public final fields fixed by the constructor, so
 * code reaches each one directly.
 */
package selectionbindings;

/**
 * The views of the partner-wall picker (fragment_fullscreen_selection).
 */
public final class FullScreenSelectionBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView titleTextView;
    public final android.view.View backgroundView;
    /**
     * guidelineV2 is an invisible layout guide; it positions other views and draws nothing.
     */
    public final androidx.constraintlayout.widget.Guideline guidelineV2;
    /**
     * The recyclerView shows no items until the caller gives it an adapter.
     */
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.widget.Button validationButton;
    public final android.view.View view2;

    /**
     * Arguments are stored unchanged in field order; the binding does no inflating, lookup or null
     * check of its own.
     */
    public FullScreenSelectionBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView titleTextView,
            android.view.View backgroundView,
            androidx.constraintlayout.widget.Guideline guidelineV2,
            androidx.recyclerview.widget.RecyclerView recyclerView,
            android.widget.Button validationButton,
            android.view.View view2
    ) {
        this.root = root;
        this.titleTextView = titleTextView;
        this.backgroundView = backgroundView;
        this.guidelineV2 = guidelineV2;
        this.recyclerView = recyclerView;
        this.validationButton = validationButton;
        this.view2 = view2;
    }
}
