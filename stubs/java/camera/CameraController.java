// Stand-in for the streaming library's camera manager (Camera2ApiManager) and the device camera: draws a test pattern as the picture.
package camera;

import android.util.Range;

/**
 * A camera without hardware: each frame is eight colour bars with a white square that crosses the
 * picture once every two seconds, seen through the digital zoom (1x to 4x, centred).
 */
public class CameraController {
    public static final float MAX_ZOOM = 4f;
    // Colour bars (white, yellow, cyan, green, magenta, red, blue, black) as Y, U, V.
    private static final int[][] BARS = {
            {235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34},
            {106, 202, 222}, {81, 90, 240}, {41, 240, 110}, {16, 128, 128}};

    public volatile boolean running;
    public volatile int facing = 1;
    private volatile float zoom = 1f;

    public Range<Float> getZoomRange() {
        return new Range<>(1f, MAX_ZOOM);
    }

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float level) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, level));
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /** Fills the Y (w*h) and U, V (w/2*h/2) planes of one frame at time timeUs. */
    public void captureFrame(byte[] y, byte[] u, byte[] v, int w, int h, long timeUs) {
        float z = zoom;
        float cx = w / 2f;
        float cy = h / 2f;
        int square = Math.max(16, h / 6);
        long period = 2_000_000L;
        int squareX = (int) ((timeUs % period) * (w + square) / period) - square;
        int squareY = (h - square) / 2;
        for (int row = 0; row < h; row++) {
            float sy = cy + (row - cy) / z;
            for (int col = 0; col < w; col++) {
                float sx = cx + (col - cx) / z;
                int[] c = colourAt(sx, sy, w, squareX, squareY, square);
                y[row * w + col] = (byte) c[0];
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int ci = (row / 2) * (w / 2) + col / 2;
                    u[ci] = (byte) c[1];
                    v[ci] = (byte) c[2];
                }
            }
        }
    }

    private static int[] colourAt(float x, float y, int w, int squareX, int squareY, int square) {
        if (x >= squareX && x < squareX + square && y >= squareY && y < squareY + square) return BARS[0];
        int bar = Math.min(7, Math.max(0, (int) (x * 8 / w)));
        return BARS[bar];
    }
}
