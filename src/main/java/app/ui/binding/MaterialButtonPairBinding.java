/*
 * Holds two material buttons that share a type, so their order after the group argument decides
 * which is first and which is second.
 */
package app.ui.binding;

public final class MaterialButtonPairBinding {
    public final com.google.android.material.button.MaterialButton firstButton;
    public final com.google.android.material.button.MaterialButton secondButton;

    public MaterialButtonPairBinding(androidx.constraintlayout.widget.Group group, com.google.android.material.button.MaterialButton firstButton, com.google.android.material.button.MaterialButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }
}
