/*
 * Declares the call tables for the video composition trim tool panel: nine main-thread calls keyed
 * by history, trim setting and video state event names, a fixed init call, and empty synchrony and
 * worker maps. The maps are static and shared across instances, and each getter returns the same
 * map object every time.
 */
package ly.img.android.pesdk.ui.panels;

import app.editor.callbacks.ActionDispatcher;
import app.editor.callbacks.ChangeSizeCallDispatcher;
import app.editor.callbacks.MenuActionDispatcher;
import app.editor.callbacks.RotationCallDispatcher;
import app.editor.callbacks.ToolStateListener;
import app.editor.callbacks.TransformCallDispatcher;

import imagesizes.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.operator.calls.EditorActivityCall;

import render.EditorActionHandler;
import render.EditorCleanupHandler;
import render.EditorUpdateHandler;

/**
 * Registers the state calls of the {@link VideoCompositionTrimToolPanel}.
 * <p>
 * Further see {@link CallRegistry} for registering calls and execution order.
 */
public final class VideoCompositionTrimCalls implements CallRegistry {
  public static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();
  public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();
  public static final MenuActionDispatcher initCall = new MenuActionDispatcher(3);

  static {
    // Each key maps to one call object; TreeMap keeps keys in string order, so HistoryState
    // entries iterate before TrimSettings and VideoState ones regardless of the order they are put
    // here.
    Call temp;
    temp = new EditorActivityCall(2);
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", temp);
    temp = new EditorActionHandler(3);
    mainThreadCalls.put("HistoryState.REDO", temp);
    temp = new EditorUpdateHandler(3);
    mainThreadCalls.put("HistoryState.UNDO", temp);
    temp = new EditorCleanupHandler(4);
    mainThreadCalls.put("TrimSettings.END_TIME", temp);
    temp = new TransformCallDispatcher(3);
    mainThreadCalls.put("TrimSettings.MUTE_STATE", temp);
    temp = new RotationCallDispatcher(3);
    mainThreadCalls.put("TrimSettings.START_TIME", temp);
    temp = new ChangeSizeCallDispatcher(3);
    mainThreadCalls.put("VideoState.PRESENTATION_TIME", temp);
    temp = new ActionDispatcher(3);
    mainThreadCalls.put("VideoState.VIDEO_START", temp);
    temp = new ToolStateListener(3);
    mainThreadCalls.put("VideoState.VIDEO_STOP", temp);
  }

  /**
   * Declared after the static block, yet still initialized before any getter runs, since class
   * initialization completes before any instance can be created.
   */
  public static final TreeMap<String, Call> workerThreadCalls = new TreeMap<String, Call>();

  @Override
  public final Call getInitCall() {
    return initCall;
  }

  @Override
  public final Map<String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override
  public final Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }

  @Override
  public final Map<String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }
}
