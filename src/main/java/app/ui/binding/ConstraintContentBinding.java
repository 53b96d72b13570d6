/*
 * Keeps a layout root, an action button, a linear container and a divider, each set once by the
 * constructor.
 */
package app.ui.binding;

public final class ConstraintContentBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.Button actionButton;
    public final android.widget.LinearLayout container;
    public final android.view.View divider;

    /**
     * divider is typed as plain View, so any view fits that argument. The compiler catches only a
     * mix-up among the first three parameters.
     */
    public ConstraintContentBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.Button actionButton,
            android.widget.LinearLayout container,
            android.view.View divider
    ) {
        this.root = rootView;
        this.actionButton = actionButton;
        this.container = container;
        this.divider = divider;
    }
}
