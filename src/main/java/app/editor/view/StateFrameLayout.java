/*
 * Base frame layout that looks up a StateHandler for itself and caches it. On attach it runs
 * onStateHandlerReady and then passes itself to the handler's i; on detach it passes itself to the
 * handler's n. Subclasses customise only through onStateHandlerReady, since both window callbacks
 * are final.
 */
package app.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.state.StateHandlerProvider;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public abstract class StateFrameLayout
    extends FrameLayout
    implements StateHandlerProvider {
  /**
   * This initializer runs after the FrameLayout constructor returns and before either constructor
   * body, so the handler is already set when the body reads EditorShowState from it.
   */
  public StateHandler stateHandler = getStateHandler();

  public StateFrameLayout(Context context,
                          AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StateFrameLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    float density = getResources().getDisplayMetrics().density;
    final EditorShowState showState = stateHandler.f(EditorShowState.class);
  }

  @Override
  public StateHandler getStateHandler() {
    // The lookup happens only while the field is null; in layout-editor preview a new StateHandler
    // is built from the context, otherwise StateHandler.d is asked, and a
    // StateHandlerNotFoundException is only printed, leaving the field null.
    if (stateHandler == null) {
      try {
        if (isInEditMode()) {
          stateHandler = new StateHandler(getContext());
        } else {
          stateHandler = StateHandler.d(getContext());
        }
      } catch (StateHandler.StateHandlerNotFoundException e) {
        e.printStackTrace();
      }
    }
    return stateHandler;
  }

  public void onStateHandlerReady(StateHandler stateHandler) {
  }

  @Override public final void onAttachedToWindow() {
    super.onAttachedToWindow();
    onStateHandlerReady(stateHandler);
    stateHandler.i(this);
  }

  @Override public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stateHandler.n(this);
  }
}
