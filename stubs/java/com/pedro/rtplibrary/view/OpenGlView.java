// Stand-in for the streaming library's camera preview view (com.pedro.rtplibrary.view.OpenGlView): a SurfaceView that
// shows the picture of the session's camera while it runs.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import camera.CameraController;

public class OpenGlView extends SurfaceView {
    /** The camera of the session that previews on this view. */
    public volatile CameraController camera;

    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the camera's current frame (its Y, U, V planes turned to RGB) over the surface. */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        CameraController c = camera;
        int w = getWidth() & ~1, h = getHeight() & ~1;
        if (c == null || !c.running || w == 0 || h == 0) return;
        byte[] y = new byte[w * h], u = new byte[w * h / 4], v = new byte[w * h / 4];
        c.captureFrame(y, u, v, w, h, System.nanoTime() / 1000);
        int[] rgb = new int[w * h];
        for (int i = 0; i < rgb.length; i++) {
            int ci = (i / w / 2) * (w / 2) + (i % w) / 2;
            float l = 1.164f * ((y[i] & 0xFF) - 16), cb = (u[ci] & 0xFF) - 128, cr = (v[ci] & 0xFF) - 128;
            rgb[i] = Color.rgb(clamp(l + 1.596f * cr), clamp(l - 0.391f * cb - 0.813f * cr), clamp(l + 2.018f * cb));
        }
        canvas.drawBitmap(Bitmap.createBitmap(rgb, w, h, Bitmap.Config.ARGB_8888), 0, 0, null);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}
