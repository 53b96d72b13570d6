/*
 * Base relative layout that fetches a StateHandler during construction, passes itself to the
 * handler's i on attach and to its n on detach, and, unlike the frame and view variants, offers no
 * onStateHandlerReady hook.
 */
package app.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.state.StateHandlerProvider;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public abstract class StateRelativeLayout
    extends RelativeLayout
    implements StateHandlerProvider {

  public StateHandler stateHandler = null;

  public StateRelativeLayout(Context context,
                             AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StateRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The field is still null here, so getStateHandler does the lookup; in layout-editor preview
    // it builds a fresh StateHandler instead.
    stateHandler = getStateHandler();
    float density = getResources().getDisplayMetrics().density;
  }

  @Override
  public StateHandler getStateHandler() {
    if (stateHandler == null) {
      try {
        if (isInEditMode()) {
          stateHandler = new StateHandler(getContext());
        } else {
          stateHandler = StateHandler.d(getContext());
        }
      } catch (StateHandler.StateHandlerNotFoundException e) {
        // A missing handler aborts construction with an unchecked exception instead of leaving the
        // field null.
        throw new RuntimeException(e);
      }
    }
    return stateHandler;
  }

  @Override public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    stateHandler.i(this);
  }

  @Override public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stateHandler.n(this);
  }
}
