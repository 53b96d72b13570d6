/*
 * Unlike the constructor-fed holders, this binding inflates its own layout and looks up each child
 * by id, so callers need only the inflate factory. The private constructor forces that path:
 * inflate builds the view tree, then the constructor casts the root and finds the five children.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The views of fragment_record_settings: the two recording switches, the disk space texts and Next.
 */
public final class FragmentRecordSettingsBinding {
    public final androidx.constraintlayout.widget.ConstraintLayout root;
    public final com.velvetro.swishLive.ui.recordsettings.RecordSettingsSwitchView localRecordSetting;
    public final com.velvetro.swishLive.ui.recordsettings.RecordSettingsSwitchView timeCapsuleSetting;
    public final android.widget.TextView deviceStorageCapacityTextview;
    public final android.widget.TextView deviceStorageCapacityInfoTextview;
    public final android.widget.Button nextButton;

    private FragmentRecordSettingsBinding(View view) {
        // The cast assumes the top element of the tree it is given is a ConstraintLayout; any
        // other type throws ClassCastException here.
        root = (androidx.constraintlayout.widget.ConstraintLayout) view;
        // findViewById yields null for an id the tree lacks, and that null is stored as it is,
        // unlike StudioFilterBinding.find, which throws at bind time.
        localRecordSetting = view.findViewById(com.velvetro.swishLive.R.id.localRecordSetting);
        timeCapsuleSetting = view.findViewById(com.velvetro.swishLive.R.id.timeCapsuleSetting);
        deviceStorageCapacityTextview = view.findViewById(com.velvetro.swishLive.R.id.deviceStorageCapacityTextview);
        deviceStorageCapacityInfoTextview = view.findViewById(com.velvetro.swishLive.R.id.deviceStorageCapacityInfoTextview);
        nextButton = view.findViewById(com.velvetro.swishLive.R.id.nextButton);
    }

    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return root;
    }

    /**
     * With attachToParent true, LayoutInflater returns parent rather than the new layout, so root
     * and every lookup would start from parent. With false, the layout's own root is used and
     * parent only supplies layout params.
     */
    public static FragmentRecordSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentRecordSettingsBinding(
                inflater.inflate(com.velvetro.swishLive.R.layout.fragment_record_settings, parent, attachToParent));
    }
}
