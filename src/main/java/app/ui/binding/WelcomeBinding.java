/*
 * Holds the root of the welcome screen and its seven child views as final fields. The caller finds
 * the views and passes them in; nothing is looked up or inflated here.
 */
package app.ui.binding;

/**
 * Views of fragment_welcome.
 */
public final class WelcomeBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.ImageView leftArrow;
    public final android.widget.Button loginButton;
    /**
     * An androidx.viewpager ViewPager, not ViewPager2, so it is driven by a PagerAdapter.
     */
    public final androidx.viewpager.widget.ViewPager pager;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.ImageView rightArrow;
    /**
     * A ConstraintLayout Group applies visibility and elevation to every view it references, so
     * changing it shows or hides all the step views at once.
     */
    public final androidx.constraintlayout.widget.Group stepGroup;
    public final android.widget.Button testButton;

    public WelcomeBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.ImageView leftArrow,
            android.widget.Button loginButton,
            androidx.viewpager.widget.ViewPager pager,
            android.widget.ProgressBar progressBar,
            android.widget.ImageView rightArrow,
            androidx.constraintlayout.widget.Group stepGroup,
            android.widget.Button testButton
    ) {
        this.root = root;
        this.leftArrow = leftArrow;
        this.loginButton = loginButton;
        this.pager = pager;
        this.progressBar = progressBar;
        this.rightArrow = rightArrow;
        this.stepGroup = stepGroup;
        this.testButton = testButton;
    }
}
