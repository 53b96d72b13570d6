/*
 * Registry whose init call is an ImageRectInitCall of kind 1 and which maps a single event, the
 * image rect change, to a LoadInitCall in the worker-thread map; the synchronous and main-thread
 * maps stay empty. The static block creates each map in a local before assigning it to its final
 * field, and the getters return those shared maps directly.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import app.bridge.LoadInitCall;
import handlers.ImageRectInitCall;
import imagesizes.CallRegistry;

public final class ImageRectCallRegistry implements CallRegistry {
    public static final ImageRectInitCall initCall = new ImageRectInitCall(1);
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

    static {
        TreeMap<String, CallRegistry.Call> treeMap = new TreeMap<>();
        synchronyCalls = treeMap;
        TreeMap<String, CallRegistry.Call> treeMap2 = new TreeMap<>();
        mainThreadCalls = treeMap2;
        TreeMap<String, CallRegistry.Call> treeMap3 = new TreeMap<>();
        workerThreadCalls = treeMap3;
        // treeMap3 is the same object as workerThreadCalls, so this put fills the map that
        // getWorkerThreadCalls returns.
        treeMap3.put("EditorShowState.IMAGE_RECT", new LoadInitCall(1));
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
