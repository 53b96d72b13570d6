/*
 * Holds the Facebook setup screen's views as fixed references: an info label, the login and
 * validate buttons, the platform logo, a custom user detail view and one bare view.
 */
package app.ui.binding;

/**
 * Views of fragment_facebook_setup.
 */
public final class FacebookSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView infoLabel;
    public final android.widget.Button loginButton;
    public final android.widget.ImageView platformLogo;
    /**
     * userDetailsView is the only custom type here, while the other fields are platform widgets.
     */
    public final com.velvetro.swishLive.ui.facebooksetup.FacebookUserDetailView userDetailsView;
    public final android.widget.Button validateButton;
    /**
     * view is typed only as View, so its type says nothing about its role and any View passed here
     * compiles.
     */
    public final android.view.View view;

    /**
     * loginButton and validateButton are both Buttons, so only their position in this argument
     * list keeps them apart.
     */
    public FacebookSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView infoLabel,
            android.widget.Button loginButton,
            android.widget.ImageView platformLogo,
            com.velvetro.swishLive.ui.facebooksetup.FacebookUserDetailView userDetailsView,
            android.widget.Button validateButton,
            android.view.View view
    ) {
        this.root = root;
        this.infoLabel = infoLabel;
        this.loginButton = loginButton;
        this.platformLogo = platformLogo;
        this.userDetailsView = userDetailsView;
        this.validateButton = validateButton;
        this.view = view;
    }
}
