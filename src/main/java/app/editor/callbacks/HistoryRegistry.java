/*
 * Registry that wires history clearing to a change of source. Its one entry maps
 * LoadSettings.SOURCE, in the main-thread map, to MenuActionDispatcher type 0. Its init call is
 * WatermarkProgressCall type 0, which posts ClearHistoryTask when the source changes. The
 * synchronous and worker maps stay empty.
 */
package app.editor.callbacks;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;

public final class HistoryRegistry implements CallRegistry {
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final WatermarkProgressCall initCall;
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

    static {
        TreeMap<String, CallRegistry.Call> calls = new TreeMap();
        synchronyCalls = calls;
        calls = new TreeMap();
        mainThreadCalls = calls;
        // calls now refers to the map just stored in mainThreadCalls, so this entry goes there and
        // not into synchronyCalls.
        calls.put("LoadSettings.SOURCE", new MenuActionDispatcher(0));
        calls = new TreeMap();
        workerThreadCalls = calls;
        // Type 0 casts its target to HistoryState.
        initCall = new WatermarkProgressCall(0);
    }

    public HistoryRegistry() {
    }

    @Override
    public final CallRegistry.Call getInitCall() {
        return initCall;
    }

    @Override
    public final Map<String, CallRegistry.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, CallRegistry.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, CallRegistry.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }
}
