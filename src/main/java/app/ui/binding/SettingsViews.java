/*
 * Holds the profile screen's views: a ScrollView root, eleven TextViews and one ProgressBar.
 * Nothing is looked up or changed here, and each field keeps the reference the caller passes.
 */
package app.ui.binding;

/**
 * Views of the profile screen (layout fragment_profile), in the order UserSettingsFragment looks them up.
 */
public final class SettingsViews {
    /**
     * The root is a ScrollView, while most holders here have ConstraintLayout roots. A ScrollView
     * takes a single direct child, which scrolls as one block.
     */
    public final android.widget.ScrollView root;
    public final android.widget.TextView advancedSettingsTextView;
    public final android.widget.TextView buildVersionTextView;
    public final android.widget.TextView contactUsTextView;
    public final android.widget.TextView deleteAccountTextView;
    public final android.widget.TextView demoModeTextView;
    public final android.widget.TextView emailTextView;
    public final android.widget.TextView inlayTextView;
    public final android.widget.TextView logoutTextView;
    public final android.widget.TextView matchSettingsTextView;
    public final android.widget.ProgressBar progressView;
    public final android.widget.TextView resetPasswordTextView;
    public final android.widget.TextView scoreboardSettingsTextView;

    /**
     * The arguments run in alphabetical order by name, progressView included. A swap among the
     * eleven TextViews compiles, so the caller must keep to this order exactly.
     */
    public SettingsViews(
            android.widget.ScrollView rootView,
            android.widget.TextView advancedSettingsTextView,
            android.widget.TextView buildVersionTextView,
            android.widget.TextView contactUsTextView,
            android.widget.TextView deleteAccountTextView,
            android.widget.TextView demoModeTextView,
            android.widget.TextView emailTextView,
            android.widget.TextView inlayTextView,
            android.widget.TextView logoutTextView,
            android.widget.TextView matchSettingsTextView,
            android.widget.ProgressBar progressView,
            android.widget.TextView resetPasswordTextView,
            android.widget.TextView scoreboardSettingsTextView
    ) {
        // The rootView parameter is stored in the field named root.
        this.root = rootView;
        this.advancedSettingsTextView = advancedSettingsTextView;
        this.buildVersionTextView = buildVersionTextView;
        this.contactUsTextView = contactUsTextView;
        this.deleteAccountTextView = deleteAccountTextView;
        this.demoModeTextView = demoModeTextView;
        this.emailTextView = emailTextView;
        this.inlayTextView = inlayTextView;
        this.logoutTextView = logoutTextView;
        this.matchSettingsTextView = matchSettingsTextView;
        this.progressView = progressView;
        this.resetPasswordTextView = resetPasswordTextView;
        this.scoreboardSettingsTextView = scoreboardSettingsTextView;
    }
}
