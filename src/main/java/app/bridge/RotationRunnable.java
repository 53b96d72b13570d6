/*
 * Refreshes one held TransformState when run, as the task LoadInitCall posts through
 * ThreadUtils.runOnMainThread after TransformSettings.ROTATION changes.
 */
package app.bridge;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class RotationRunnable extends ThreadUtils.f_2 {
    public final TransformState transformState;

    public RotationRunnable(TransformState transformState) {
        this.transformState = transformState;
    }

    @Override
    public void run() {
        transformState.refresh();
    }
}
