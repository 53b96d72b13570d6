/*
 * Holds the views of a screen with two matching sections, logos and walls, each made of a header
 * text, an add button and a RecyclerView list. The caller finds the views and passes them in, and
 * the class only keeps them.
 */
package binding;

/**
 * Views of the partner logos and walls screen (layout fragment_inlay_upload).
 */
public final class InlayUploadBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final androidx.appcompat.widget.AppCompatImageButton addLogoButton;
    public final androidx.appcompat.widget.AppCompatImageButton addWallButton;
    public final android.widget.TextView logoHeaderText;
    public final androidx.recyclerview.widget.RecyclerView logoRecyclerView;
    public final android.widget.TextView wallHeaderText;
    public final androidx.recyclerview.widget.RecyclerView wallRecyclerView;

    /**
     * The root arrives as rootView and is stored in root. The two add buttons share a type, as do
     * the two headers and the two lists, so swapping logo and wall arguments compiles and only
     * shows at runtime.
     */
    public InlayUploadBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.appcompat.widget.AppCompatImageButton addLogoButton,
            androidx.appcompat.widget.AppCompatImageButton addWallButton,
            android.widget.TextView logoHeaderText,
            androidx.recyclerview.widget.RecyclerView logoRecyclerView,
            android.widget.TextView wallHeaderText,
            androidx.recyclerview.widget.RecyclerView wallRecyclerView
    ) {
        this.root = rootView;
        this.addLogoButton = addLogoButton;
        this.addWallButton = addWallButton;
        this.logoHeaderText = logoHeaderText;
        this.logoRecyclerView = logoRecyclerView;
        this.wallHeaderText = wallHeaderText;
        this.wallRecyclerView = wallRecyclerView;
    }
}
