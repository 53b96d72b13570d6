/*
 * Holds the four quality sliders, each with the TextView that shows its value, plus the
 * reinitialize bitrate button. The fields come in slider and label pairs ordered high, low,
 * medium, ultra high, which is not rank order, and the constructor takes them in that same order.
 */
package app.ui.binding;

/**
 * Views of the quality settings screen (layout fragment_settings_quality): one slider and value label a quality.
 */
public final class QualitySettingsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    /**
     * A Material Slider does not write its value into the neighbouring label, so showing a value
     * means setting it on the matching TextView.
     */
    public final com.google.android.material.slider.Slider qualityHighSlider;
    public final android.widget.TextView highValue;
    public final com.google.android.material.slider.Slider qualityLowSlider;
    public final android.widget.TextView lowValue;
    public final com.google.android.material.slider.Slider qualityMedSlider;
    public final android.widget.TextView medValue;
    public final com.google.android.material.slider.Slider qualityUltraHighSlider;
    public final android.widget.TextView ultraHighValue;
    public final android.widget.Button reinitializeBitrateButton;

    /**
     * The parameter is named rootView but is stored in root. Slider and TextView arguments
     * alternate, so swapping two sliders, for example high with medium, compiles and puts each
     * value label under the wrong slider.
     */
    public QualitySettingsBinding(
            androidx.constraintlayout.widget.ConstraintLayout rootView,
            com.google.android.material.slider.Slider qualityHighSlider,
            android.widget.TextView highValue,
            com.google.android.material.slider.Slider qualityLowSlider,
            android.widget.TextView lowValue,
            com.google.android.material.slider.Slider qualityMedSlider,
            android.widget.TextView medValue,
            com.google.android.material.slider.Slider qualityUltraHighSlider,
            android.widget.TextView ultraHighValue,
            android.widget.Button reinitializeBitrateButton
    ) {
        this.root = rootView;
        this.qualityHighSlider = qualityHighSlider;
        this.highValue = highValue;
        this.qualityLowSlider = qualityLowSlider;
        this.lowValue = lowValue;
        this.qualityMedSlider = qualityMedSlider;
        this.medValue = medValue;
        this.qualityUltraHighSlider = qualityUltraHighSlider;
        this.ultraHighValue = ultraHighValue;
        this.reinitializeBitrateButton = reinitializeBitrateButton;
    }
}
