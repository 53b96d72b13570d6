/*
 * Runs one of two view actions, chosen by the kind given at construction, and casts the passed
 * view object to the type that action expects.
 */
package app.editor.view;

import android.view.View;

import androidx.activity.k_2;

import imagesizes.CallContext;
import imagesizes.CallRegistry;
import ly.img.android.pesdk.ui.panels.MenuToolPanel;

public final class ShowStateCall implements CallRegistry.Call {

    public final int kind;

    public ShowStateCall(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(CallContext context, Object viewObject, boolean reTriggered) {
        // Kind 0 expects an EditorTextureView and posts to it only when the context has the resume
        // key; any other kind expects a MenuToolPanel and calls its q, so a mismatched view object
        // throws ClassCastException.
        switch (kind) {
            case 0:
                View textureView = (EditorTextureView) viewObject;
                if (context.has("EditorShowState.RESUME")) {
                    textureView.post(new k_2(2, textureView));
                }
                break;
            default:
                ly.img.android.pesdk.ui.panels.b_2 callback = ly.img.android.pesdk.ui.panels.c_2.a;
                MenuToolPanel menuToolPanel = (MenuToolPanel) viewObject;
                menuToolPanel.q();
                break;
        }


    }
}
