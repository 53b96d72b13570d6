/*
 * Abstract layer base that keeps its own copy of the editor's show-state matrix and a bounds
 * rectangle. applyShowState overwrites the copy, and n resizes the bounds.
 */
package app.calls;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.layer.base.LayerBase;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.m0;
import pooledgeometry.Matrix2;

public abstract class LayerBaseShowState extends LayerBase {
    /**
     * Obtained once from the Matrix2 pool and overwritten in place by applyShowState, so the field
     * itself never changes.
     */
    public final Matrix2 shownState;
    public final Rect bounds;

    public LayerBaseShowState(StateHandler stateHandler) {
        super(stateHandler);
        shownState = Matrix2.obtain();
        bounds = new Rect();
        f = true;
    }

    @Override
    public void g() {
        this.i = false;
        this.r();
    }

    @Override
    public void h() {
        this.i = true;
        this.r();
    }

    @Override
    public final boolean isSelectable() {
        return true;
    }

    @Override
    public void k(m0 touchUtil) {
    }

    @Override
    public final void n(int i, int i2) {
        // Bounds always start at the origin; for example, n(1080, 1920) gives the rectangle (0, 0,
        // 1080, 1920).
        bounds.set(0, 0, i, i2);
    }

    /**
     * Copies the editor's current matrix, releases the obtained one and refreshes the layer.
     */
    public void applyShowState(EditorShowState editorShowState) {
        Matrix2 matrix = editorShowState.A();
        shownState.set(matrix);
        matrix.recycle();
        this.r();
    }

}
