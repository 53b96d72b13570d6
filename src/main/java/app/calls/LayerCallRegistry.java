/*
 * Supplies the layer call tables: the synchrony table routes "EditorShowState.TRANSFORMATION" to a
 * LayerEventCall of kind 0, the main-thread and worker-thread tables stay empty, and a
 * LayerInitCall of kind 0 serves as the init call.
 */
package app.calls;

import imagesizes.CallRegistry;

import java.util.Map;
import java.util.TreeMap;

public final class LayerCallRegistry implements CallRegistry {
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;
    public static final LayerInitCall initCall;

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
        // Unlike EditorCallRegistry, this registry puts the transformation handler in the
        // synchrony table rather than the main-thread one; the getters hand out these shared
        // mutable maps.
        synchronyCalls = new TreeMap<>();
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new LayerEventCall(0));

        mainThreadCalls = new TreeMap<>();
        workerThreadCalls = new TreeMap<>();

        initCall = new LayerInitCall(0);
    }
}
