/*
 * A Kotlin no-argument function that returns the AudioOverlaySettings class object each time it is
 * invoked.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.AudioOverlaySettings;

public final class p implements kotlin.jvm.functions.Function0<Object> {
    @Override
    public final Object invoke() {
        return AudioOverlaySettings.class;
    }
}
