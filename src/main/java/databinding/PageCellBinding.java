package databinding;

/**
 * Views of view_facebook_page_cell: the selection mark and the page or group name.
 */
public final class PageCellBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ImageView imageViewSelect;
    public final android.widget.TextView pageName;

    public PageCellBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.ImageView imageViewSelect,
            android.widget.TextView pageName
    ) {
        this.root = root;
        this.imageViewSelect = imageViewSelect;
        this.pageName = pageName;
    }
}
