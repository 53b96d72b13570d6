/*
 * Holds the platform-selection screen's views as public final fields, each set once by the
 * constructor from a view the caller has already found.
 */
package layouts;

/**
 * Views of fragment_main_platform_selection.
 */
public final class MainPlatformSelectionBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ImageView imageView3;
    public final android.view.View otherPlatformContainer;
    public final androidx.recyclerview.widget.RecyclerView platformRecycler;
    public final android.widget.TextView textView11;

    /**
     * Stores each argument as given and in the same order, so callers must pass views matching
     * each parameter; nothing is inflated or checked here.
     */
    public MainPlatformSelectionBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.ImageView imageView3,
            android.view.View otherPlatformContainer,
            androidx.recyclerview.widget.RecyclerView platformRecycler,
            android.widget.TextView textView11
    ) {
        this.root = root;
        this.imageView3 = imageView3;
        this.otherPlatformContainer = otherPlatformContainer;
        this.platformRecycler = platformRecycler;
        this.textView11 = textView11;
    }
}
