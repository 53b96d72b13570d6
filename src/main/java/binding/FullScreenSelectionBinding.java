/*
 * Keeps the root, the bottom navigation bar and the container that hosts the navigation fragments
 * as final fields. They are set from views the caller already found; the class does no lookup
 * itself.
 */
package binding;

/**
 * Views of fragment_bottom_nav.
 */
public final class FullScreenSelectionBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNav;
    public final androidx.fragment.app.FragmentContainerView navHostContainer;

    public FullScreenSelectionBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            com.google.android.material.bottomnavigation.BottomNavigationView bottomNav,
            androidx.fragment.app.FragmentContainerView navHostContainer
    ) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.navHostContainer = navHostContainer;
    }
}
