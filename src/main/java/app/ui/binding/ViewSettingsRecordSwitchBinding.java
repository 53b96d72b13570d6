/*
 * Looks up the five views of a record-switch settings row by id inside a view the caller has
 * already inflated. The constructor is private, so bind is the only way to build one.
 */
package app.ui.binding;

import android.view.View;

/**
 * The views of view_settings_record_switch: section, setting and description texts, help button
 * and switch.
 */
public final class ViewSettingsRecordSwitchBinding {
    public final android.widget.TextView sectionTitle;
    public final android.widget.TextView settingTitle;
    public final android.widget.TextView description;
    public final android.widget.ImageView helpButton;
    public final androidx.appcompat.widget.SwitchCompat switchView;

    /**
     * Each findViewById searches the given view and its descendants. An id absent from that tree
     * leaves its field null, even though the fields are declared without any null marking.
     */
    private ViewSettingsRecordSwitchBinding(View view) {
        sectionTitle = view.findViewById(com.velvetro.swishLive.R.id.sectionTitle);
        settingTitle = view.findViewById(com.velvetro.swishLive.R.id.settingTitle);
        description = view.findViewById(com.velvetro.swishLive.R.id.description);
        helpButton = view.findViewById(com.velvetro.swishLive.R.id.helpButton);
        switchView = view.findViewById(com.velvetro.swishLive.R.id.switchView);
    }

    public static ViewSettingsRecordSwitchBinding bind(View view) {
        return new ViewSettingsRecordSwitchBinding(view);
    }
}
