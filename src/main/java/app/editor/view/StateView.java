/*
 * Base view that resolves and caches a StateHandler during construction together with the display
 * density. On each attach it passes itself to the handler's i and then calls onStateHandlerReady;
 * on detach it passes itself to n.
 */
package app.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.state.StateHandlerProvider;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public abstract class StateView
    extends View
    implements StateHandlerProvider {
  public final float density;
  public StateHandler stateHandler = null;

  public StateView(Context context,
                   AttributeSet attrs) {
    this(context, attrs, 0, 0);
  }

  public StateView(Context context,
                   AttributeSet attrs,
                   int defStyleAttr,
                   int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // getStateHandler is final, so this call made during construction cannot reach a subclass
    // override whose fields are not yet set.
    stateHandler = getStateHandler();
    this.density = getResources().getDisplayMetrics().density;
  }

  @Override
  public final StateHandler getStateHandler() {
    if (stateHandler == null) {
      try {
        if (isInEditMode()) {
          stateHandler = new StateHandler(getContext());
        } else {
          stateHandler = StateHandler.d(getContext());
        }
      } catch (StateHandler.StateHandlerNotFoundException e) {
        // A failed lookup is only printed, and the field stays null.
        e.printStackTrace();
      }
    }
    return stateHandler;
  }

  public void onStateHandlerReady(StateHandler stateHandler) {
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    stateHandler.i(this);
    // This runs after i, the reverse of the frame layout's order, and subclasses can change that
    // because this method is not final.
    onStateHandlerReady(stateHandler);
  }

  @Override
  public final void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stateHandler.n(this);
  }
}
