package app.ui.binding;

public final class TabsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout createClipButton;
    public final com.google.android.material.tabs.TabLayout tabLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Takes both rootView and a separate root; the second is the create-clip button it keeps. The viewPager
     * comes before tabLayout.
     */
    public TabsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            androidx.constraintlayout.widget.ConstraintLayout root,
            androidx.viewpager.widget.ViewPager viewPager,
            com.google.android.material.tabs.TabLayout tabLayout
    ) {
        this.createClipButton = root;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }
}
