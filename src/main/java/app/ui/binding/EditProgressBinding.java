/*
 * Holds the input field, the progress bar and the cancel and save buttons of an edit form.
 */
package app.ui.binding;

public final class EditProgressBinding {
    public final android.widget.Button cancelButton;
    public final android.widget.EditText inputField;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.Button saveButton;

    /**
     * cancelButton and saveButton share the Button type and come second and last. Swapping them
     * still compiles but swaps the two actions.
     */
    public EditProgressBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.Button cancelButton,
            android.widget.EditText inputField,
            android.widget.ProgressBar progressBar,
            android.widget.Button saveButton
    ) {
        this.cancelButton = cancelButton;
        this.inputField = inputField;
        this.progressBar = progressBar;
        this.saveButton = saveButton;
    }
}
