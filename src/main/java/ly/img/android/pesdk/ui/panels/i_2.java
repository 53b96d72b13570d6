/*
 * A Kotlin no-argument function that returns the TransformSettings class object each time it is
 * invoked.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TransformSettings;

public final class i_2 implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        return TransformSettings.class;
    }
}
