package app.ui.binding;

/**
 * The three bases of the baseball field (view_baseball_fields), in the order the layout shows them.
 */
public final class BaseballFieldButtons {
    public final android.widget.ImageView firstField;
    public final android.widget.ImageView secondField;
    public final android.widget.ImageView thirdField;

    public BaseballFieldButtons(
            android.widget.ImageView firstField,
            android.widget.ImageView secondField,
            android.widget.ImageView thirdField
    ) {
        this.firstField = firstField;
        this.secondField = secondField;
        this.thirdField = thirdField;
    }
}
