package app.ui.binding;

/**
 * Views of fragment_code_setup: the code field, the container of the submit label, the info label, the platform
 * logo, the loading indicator and the submit button.
 */
public final class CodeSetupBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.google.android.material.textfield.TextInputEditText codeInput;
    public final android.view.View container;
    public final android.widget.TextView detailLabel;
    public final android.widget.ImageView platformLogo;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button validateButton;

    public CodeSetupBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            com.google.android.material.textfield.TextInputEditText codeInput,
            android.view.View container,
            android.widget.TextView detailLabel,
            android.widget.ImageView platformLogo,
            android.widget.ProgressBar progressBar,
            android.widget.Button validateButton
    ) {
        this.root = root;
        this.codeInput = codeInput;
        this.container = container;
        this.detailLabel = detailLabel;
        this.platformLogo = platformLogo;
        this.progressBar = progressBar;
        this.validateButton = validateButton;
    }
}
