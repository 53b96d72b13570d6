/*
 * Packages the speed test views for callers; the constructor stores each argument in a final
 * field, renaming four of them on the way. Code that builds the object passes pleaseWaitTextView,
 * resultTextView, step1Group and step2Group, while code that reads it uses progressText,
 * speedText, waitingGroup and resultGroup.
 */
package databinding;

/**
 * The views of fragment_speed_test: the waiting step (progressText in waitingGroup) and the result
 * step (speedText and the quality buttons in resultGroup).
 */
public final class SpeedTestBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final android.widget.TextView highButton;
    public final android.widget.TextView lowButton;
    public final android.widget.TextView mediumButton;
    public final android.widget.TextView progressText;
    public final android.widget.TextView qualityUltraHighSubtitle;
    public final android.widget.Button restartButton;
    public final android.widget.TextView speedText;
    /**
     * ConstraintLayout Group fields: setting a group's visibility shows or hides all of its
     * referenced views together, so each step is switched with one call.
     */
    public final androidx.constraintlayout.widget.Group waitingGroup;
    public final androidx.constraintlayout.widget.Group resultGroup;
    public final android.widget.TextView ultraHighButton;
    public final android.widget.Button validateButton;

    /**
     * The parameter names differ from the field names: step1Group becomes the waiting step and
     * step2Group the result step. Swapping them still compiles and inverts which step is shown.
     */
    public SpeedTestBinding(
            androidx.constraintlayout.widget.ConstraintLayout root,
            android.widget.TextView highButton,
            android.widget.TextView lowButton,
            android.widget.TextView mediumButton,
            android.widget.TextView pleaseWaitTextView,
            android.widget.TextView qualityUltraHighSubtitle,
            android.widget.Button restartButton,
            android.widget.TextView resultTextView,
            androidx.constraintlayout.widget.Group step1Group,
            androidx.constraintlayout.widget.Group step2Group,
            android.widget.TextView ultraHighButton,
            android.widget.Button validateButton
    ) {
        this.root = root;
        this.highButton = highButton;
        this.lowButton = lowButton;
        this.mediumButton = mediumButton;
        this.progressText = pleaseWaitTextView;
        this.qualityUltraHighSubtitle = qualityUltraHighSubtitle;
        this.restartButton = restartButton;
        this.speedText = resultTextView;
        this.waitingGroup = step1Group;
        this.resultGroup = step2Group;
        this.ultraHighButton = ultraHighButton;
        this.validateButton = validateButton;
    }
}
