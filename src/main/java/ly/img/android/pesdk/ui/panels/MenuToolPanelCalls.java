/*
 * Builds static call tables for MenuToolPanel: main-thread calls keyed by state event names such
 * as history undo and redo, trim mute state, tool stack changes and video start and stop, plus an
 * init call and empty synchrony and worker maps. Its getters return these shared static maps, so
 * any change made through them is visible to every registry instance. It also owns the single
 * MenuVisibilityCallback instance that RegisterVisibilityRunnable registers.
 */
package ly.img.android.pesdk.ui.panels;

import callbacks.MenuInitCall;
import app.editor.callbacks.StateActionCall;
import callbacks.VideoStopCall;
import app.editor.view.ShowStateCall;

import imagesizes.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

import ly.img.android.pesdk.backend.decoder.sound.ChangeListener;
import ly.img.android.pesdk.backend.decoder.sound.HistoryCreatedListener;
import ly.img.android.pesdk.backend.decoder.sound.MuteListener;
import ly.img.android.pesdk.backend.decoder.sound.PlaybackListener;
import ly.img.android.pesdk.backend.decoder.sound.ToolStackListener;
import ly.img.android.pesdk.backend.decoder.sound.UndoListener;
import ly.img.android.pesdk.backend.decoder.sound.UnsupportedListener;

/**
 * Registers the state calls of the {@link MenuToolPanel}.
 * <p>
 * Further see {@link CallRegistry} for registering calls and execution order.
 */
public final class MenuToolPanelCalls implements CallRegistry {
  /**
   * One instance is shared by all panels; it shows a panel's quick option list only while
   * UiStateMenu reports that panel as current, and leaves views untouched when the list view is
   * null.
   */
  public static final MenuVisibilityCallback visibilityCallback = new MenuVisibilityCallback();
  public static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();
  public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();
  public static final MenuInitCall initCall = new MenuInitCall(2);

  static {
    // Static initializers run in textual order, so this block must stay after mainThreadCalls is
    // created; putting a second call under an existing key would replace the first.
    Call temp;
    temp = new StateActionCall(2);
    mainThreadCalls.put("BackgroundRemovalSettings.REMOVE_BACKGROUND", temp);
    temp = new ChangeListener(3);
    mainThreadCalls.put("BackgroundRemovalState.IS_SUPPORTED", temp);
    temp = new UnsupportedListener(3);
    mainThreadCalls.put("BackgroundRemovalState.IS_UNSUPPORTED", temp);
    temp = new HistoryCreatedListener(3);
    mainThreadCalls.put("HistoryState.HISTORY_CREATED", temp);
    temp = new PlaybackListener(3);
    mainThreadCalls.put("HistoryState.REDO", temp);
    temp = new UndoListener(3);
    mainThreadCalls.put("HistoryState.UNDO", temp);
    temp = new MuteListener(2);
    mainThreadCalls.put("TrimSettings.MUTE_STATE", temp);
    temp = new ToolStackListener(2);
    mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", temp);
    temp = new ShowStateCall(1);
    mainThreadCalls.put("VideoState.VIDEO_START", temp);
    temp = new VideoStopCall(2);
    mainThreadCalls.put("VideoState.VIDEO_STOP", temp);
  }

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
  public final Map<String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override
  public final Map<String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
