package app.ui.binding;

public final class TextDividerBinding {
    public final android.view.View divider;
    public final android.widget.TextView textView;

    public TextDividerBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            android.widget.TextView textView,
            android.view.View divider
    ) {
        this.textView = textView;
        this.divider = divider;
    }
}
