/*
 * Base for renderers that keep a t_2 state object and a surface size. initGl records the size,
 * then runs the subclass setup hook; each frame is drawn by drawFrame.
 */
package app.gl;

import android.content.Context;

import app.debug.GlTrace;
import app.render.BaseRenderer;

import com.google.android.gms.internal.firebase_auth_api.t_2;

public abstract class GlRenderer extends BaseRenderer {

    public t_2 renderState = new t_2();

    public int width;
    public int height;
    public int surfaceId;

    /**
     * Casts renderState.f to an int array and returns element 0. A null f, a value of another type
     * or an empty array fails with the matching runtime exception.
     */
    public final int getTextureId() {
        return ((int[]) renderState.f)[0];
    }

    /**
     * width and height are stored before onInitGl runs so that the hook can read them. The two
     * GlTrace marks bracket the hook call.
     */
    public final void initGl(int width, int height, Context context) {
        this.width = width;
        this.height = height;
        GlTrace.mark("initGl start");
        onInitGl(context);
        GlTrace.mark("initGl end");
    }

    public abstract void drawFrame();

    public abstract void onInitGl(Context context);
}
