/*
 * Groups the RTMP setup screen's views; the constructor takes each view from its caller and keeps
 * it unchanged in a public final field, with no check, so a null argument stays null.
 */
package databinding;

/**
 * Views of fragment_rtmp_setup: the server URL, stream key, user and password fields, the two buttons and the divider.
 */
public final class RtmpSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * key, password, url and username all share TextInputEditText, so a call that passes them in
     * the wrong order still compiles. The parameters run alphabetically by name, and every call
     * must follow that order.
     */
    public final com.google.android.material.textfield.TextInputEditText key;
    public final com.google.android.material.textfield.TextInputEditText password;
    public final android.widget.Button previousConfigButton;
    public final com.google.android.material.textfield.TextInputEditText url;
    public final com.google.android.material.textfield.TextInputEditText username;
    public final android.widget.Button validateButton;
    public final android.view.View view;

    public RtmpSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            com.google.android.material.textfield.TextInputEditText key,
            com.google.android.material.textfield.TextInputEditText password,
            android.widget.Button previousConfigButton,
            com.google.android.material.textfield.TextInputEditText url,
            com.google.android.material.textfield.TextInputEditText username,
            android.widget.Button validateButton,
            android.view.View view
    ) {
        // Arguments are stored as given; nothing is validated.
        this.root = root;
        this.key = key;
        this.password = password;
        this.previousConfigButton = previousConfigButton;
        this.url = url;
        this.username = username;
        this.validateButton = validateButton;
        this.view = view;
    }
}
