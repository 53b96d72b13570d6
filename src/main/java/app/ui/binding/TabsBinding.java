package app.ui.binding;

public final class TabsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Takes both rootView and a separate root, and the stored root is the second. The viewPager
     * comes before tabLayout.
     */
    public TabsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.constraintlayout.widget.ConstraintLayout root,
            androidx.viewpager.widget.ViewPager viewPager,
            com.google.android.material.tabs.TabLayout tabLayout
    ) {
        this.root = root;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }
}
