package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

public final class r implements no.a_2 {
    @Override
    public final Object invoke() {
        return TrimSettings.class;
    }
}
