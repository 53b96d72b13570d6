package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TransformSettings;

/**
 * Returns the TransformSettings class object each time it is invoked.
 */
public final class i_2 implements no.a_2 {
    @Override
    public final Object invoke() {
        return TransformSettings.class;
    }
}
