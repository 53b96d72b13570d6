/*
 * Holds the StayLive setup screen's three buttons and two constraint Groups. Setting visibility on
 * loggedGroup or signInGroup shows or hides each view that group references, without touching
 * those views one by one.
 */
package app.ui.binding;

/**
 * Views of fragment_staylive_setup: the button to the platform choice, the signed-in group, the log-out button, the
 * sign-in button and the signed-out group.
 */
public final class StayLiveSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.Button goToSelectBroadcastButton;
    public final androidx.constraintlayout.widget.Group loggedGroup;
    /**
     * logoutTextView is typed as a Button, so Button methods apply to it.
     */
    public final android.widget.Button logoutTextView;
    public final android.widget.Button signInButton;
    public final androidx.constraintlayout.widget.Group signInGroup;

    /**
     * There are three Button arguments and two Group arguments, and within each type only position
     * tells them apart.
     */
    public StayLiveSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.Button goToSelectBroadcastButton,
            androidx.constraintlayout.widget.Group loggedGroup,
            android.widget.Button logoutTextView,
            android.widget.Button signInButton,
            androidx.constraintlayout.widget.Group signInGroup
    ) {
        this.root = root;
        this.goToSelectBroadcastButton = goToSelectBroadcastButton;
        this.loggedGroup = loggedGroup;
        this.logoutTextView = logoutTextView;
        this.signInButton = signInButton;
        this.signInGroup = signInGroup;
    }
}
