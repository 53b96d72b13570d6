/*
 * Holds the platform picker's root and its RecyclerView. This holder sets no adapter or layout
 * manager on the list.
 */
package app.ui.binding;

/**
 * Views of fragment_secondary_platform_selection.
 */
public final class SecondaryPlatformSelectionBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final androidx.recyclerview.widget.RecyclerView platformRecycler;

    public SecondaryPlatformSelectionBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            androidx.recyclerview.widget.RecyclerView platformRecycler
    ) {
        this.root = root;
        this.platformRecycler = platformRecycler;
    }
}
