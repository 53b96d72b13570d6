/*
 * Keeps the Twitch setup screen's key field, server spinner, validate button and one plain view as
 * final references handed in by the caller.
 */
package app.ui.binding;

/**
 * Views of fragment_twitch_setup: the stream key field, the ingest server spinner, the button and the divider.
 */
public final class FragmentTwitchSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.google.android.material.textfield.TextInputEditText key;
    public final android.widget.Spinner serverSpinner;
    public final android.widget.Button validateButton;
    public final android.view.View view;

    /**
     * Only view accepts any View, so a wrong view passed there compiles. The other arguments are
     * checked by their narrower types.
     */
    public FragmentTwitchSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            com.google.android.material.textfield.TextInputEditText key,
            android.widget.Spinner serverSpinner,
            android.widget.Button validateButton,
            android.view.View view
    ) {
        this.root = root;
        this.key = key;
        this.serverSpinner = serverSpinner;
        this.validateButton = validateButton;
        this.view = view;
    }
}
