/*
 * Listener that, when called with an EditorShowState, schedules a ShowStateUpdateTask for it
 * through ThreadUtils.Companion.d. TransformRegistry keeps one shared instance in showStateAction.
 */
package app.editor.callbacks;

import imagesizes.CallContext;
import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

public final class ShowStateInitCall
  implements CallContext.ContextListener
{
  public ShowStateInitCall() {}
  
  @Override
  public final void onCall(CallContext callContext, Object target)
  {
    EditorShowState state = (EditorShowState)target;
    ThreadUtils.Companion.d(new ShowStateUpdateTask(state));
  }
}
