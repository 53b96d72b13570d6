/*
 * A Kotlin no-argument function that returns the LayerListSettings class object each time it is
 * invoked.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.LayerListSettings;

public final class s_2 implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        return LayerListSettings.class;
    }
}
