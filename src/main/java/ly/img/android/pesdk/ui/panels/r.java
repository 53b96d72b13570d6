package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TrimSettings;

public final class r implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        return TrimSettings.class;
    }
}
