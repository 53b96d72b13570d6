/*
 * Keeps three menu views of one settings screen in public final fields, each filled once by the
 * constructor.
 */
package app.ui.binding;

public final class AdvancedSettingsBinding {
    public final com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView firstMenu;
    public final com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView secondMenu;
    public final com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView thirdMenu;

    /**
     * All three menus share one type, so arguments bind by position only. Swapping two of them
     * still compiles but swaps which menu each field holds.
     */
    public AdvancedSettingsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView firstMenu,
            com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView secondMenu,
            com.velvetro.swishLive.ui.settings.advanced.AdvancedSettingsMenuView thirdMenu
    ) {
        this.firstMenu = firstMenu;
        this.secondMenu = secondMenu;
        this.thirdMenu = thirdMenu;
    }
}
