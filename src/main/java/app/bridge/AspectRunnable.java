/*
 * Reapplies the aspect setting of one TransformState and then refreshes it, as the task
 * LoadInitCall posts through ThreadUtils.runOnMainThread when TransformSettings.ASPECT has
 * changed.
 */
package app.bridge;

import ly.img.android.pesdk.utils.ThreadUtils;

public final class AspectRunnable extends ThreadUtils.f_2 {
    public final TransformState transformState;

    public AspectRunnable(TransformState transformState) {
        this.transformState = transformState;
    }

    @Override
    public void run() {
        // The flag is cleared before applyAspect, so a following run with the aspect still locked
        // takes the else branch and passes true.
        if (transformState.pendingReset || !transformState.aspectLocked) {
            transformState.pendingReset = false;
            transformState.applyAspect(transformState.aspectLocked, false);
        } else {
            transformState.applyAspect(transformState.aspectLocked, true);
        }
        transformState.refresh();
    }
}
