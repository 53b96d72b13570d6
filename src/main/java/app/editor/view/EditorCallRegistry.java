/*
 * Serves fixed call tables through CallRegistry: one synchronous call keyed
 * "EditorShowState.RESUME", empty main-thread and worker-thread tables, and a kind-0 ShowStateCall
 * as the init call.
 */
package app.editor.view;

import imagesizes.CallRegistry;
import java.util.Map;
import java.util.TreeMap;

public final class EditorCallRegistry implements CallRegistry {
  /**
   * 通知同步调用方法
   */
  public static final TreeMap <String, Call> synchronyCalls = new TreeMap <>();
  public static final TreeMap <String, Call> mainThreadCalls;
  public static final TreeMap <String, Call> workerThreadCalls;
  static {
    synchronyCalls.put("EditorShowState.RESUME", new ly.img.android.pesdk.backend.decoder.sound.g(1));
    mainThreadCalls = new TreeMap <>();
    workerThreadCalls = new TreeMap <>();
  }

  public static final ShowStateCall initCall = new ShowStateCall(0);

  @Override public final Call getInitCall() {
    return initCall;
  }

  /**
   * Each getter returns the shared static map itself, so entries added through one instance's
   * getter are seen by every instance.
   */
  @Override public final Map <String, Call> getMainThreadCalls() {
    return mainThreadCalls;
  }

  @Override public final Map <String, Call> getSynchronyCalls() {
    return synchronyCalls;
  }

  @Override public final Map <String, Call> getWorkerThreadCalls() {
    return workerThreadCalls;
  }
}
