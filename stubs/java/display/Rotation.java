// Stand-in for the streaming library's camera helper (CameraHelper.getCameraOrientation): camera orientation for the display rotation.
package display;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

public final class Rotation {
    private Rotation() {
    }

    /** 90 for a portrait display (rotation 0), 0 for landscape, 270 and 180 for the reversed ones. */
    public static int getCameraOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 90;
            case Surface.ROTATION_90:
                return 0;
            case Surface.ROTATION_180:
                return 270;
            case Surface.ROTATION_270:
                return 180;
            default:
                return 0;
        }
    }
}
