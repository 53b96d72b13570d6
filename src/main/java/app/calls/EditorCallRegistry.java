/*
 * Supplies the editor's call tables: the main-thread table routes the key
 * "EditorShowState.TRANSFORMATION" to an EditorEventCall of kind 0, the synchrony and
 * worker-thread tables stay empty, and an EditorInitCall of kind 0 serves as the init call.
 */
package app.calls;

import imagesizes.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class EditorCallRegistry implements CallRegistry {
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;
    public static final EditorInitCall initCall;

    @Override
    public final Map<String, CallRegistry.Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @Override
    public final Map<String, CallRegistry.Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public final Map<String, CallRegistry.Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public final CallRegistry.Call getInitCall() {
        return initCall;
    }


    static {
        // Built once at class load; every getter returns these same shared mutable maps, so a put
        // by any caller is seen by all instances.
        synchronyCalls = new TreeMap<>();

        mainThreadCalls = new TreeMap<>();
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new EditorEventCall(0));

        workerThreadCalls = new TreeMap<>();

        initCall = new EditorInitCall(0);
    }
}
