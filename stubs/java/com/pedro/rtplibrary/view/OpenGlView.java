// Stand-in for the streaming library's camera preview view (com.pedro.rtplibrary.view.OpenGlView): a plain SurfaceView.
package com.pedro.rtplibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class OpenGlView extends SurfaceView {
    public OpenGlView(Context context) {
        super(context);
    }

    public OpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
