/*
 * Holds three home-screen button views, each filled once by the constructor.
 */
package app.ui.binding;

public final class HomeButtonsBinding {
    public final com.velvetro.swishLive.ui.home.HomeButtonView firstButton;
    public final com.velvetro.swishLive.ui.home.HomeButtonView secondButton;
    public final com.velvetro.swishLive.ui.home.HomeButtonView thirdButton;

    /**
     * All three buttons are one type, so the argument order alone decides which is first, second
     * and third. A swap compiles without any warning.
     */
    public HomeButtonsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            com.velvetro.swishLive.ui.home.HomeButtonView firstButton,
            com.velvetro.swishLive.ui.home.HomeButtonView secondButton,
            com.velvetro.swishLive.ui.home.HomeButtonView thirdButton
    ) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
    }
}
