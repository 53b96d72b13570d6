/*
 * Keeps the static call tables for the color pipette state: one main-thread entry keyed by a state
 * event name, empty synchrony and worker maps, and a fixed init call. The getters hand out these
 * same shared maps to every caller.
 */
package ly.img.android.pesdk.ui.panels;

import callbacks.ColorPipetteInitCall;
import app.editor.callbacks.VideoStateHandler;

import imagesizes.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

/**
 * Registers the state calls of the color pipette.
 * <p>
 * Further see {@link CallRegistry} for registering calls and execution order.
 */
public final class ColorPipetteCalls implements CallRegistry {
  public static final TreeMap<String, Call> synchronyCalls = new TreeMap<String, Call>();
  public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<String, Call>();
  public static final ColorPipetteInitCall initCall = new ColorPipetteInitCall(2);

  static {

    Call temp;
    temp = new VideoStateHandler(2);
    // TreeMap sorts keys by string order, so entries iterate alphabetically rather than in
    // insertion order.
    mainThreadCalls.put("ColorPipetteState.COLOR", temp);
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
