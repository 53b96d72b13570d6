/*
 * Registry that routes image-rect changes to LayerListSettings. EditorShowState.IMAGE_RECT maps,
 * in the main-thread map, to LayerWatermarkCall type 0, which passes the show state to G directly.
 * The init call is LayerProgressCall type 0, which posts ApplyLayerStateTask to take the same step
 * when IMAGE_RECT is among the changes.
 */
package app.editor.callbacks;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;

public final class ImageRectRegistry implements CallRegistry {
    public static final LayerProgressCall initCall;
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

    static {
        TreeMap<String, CallRegistry.Call> calls = new TreeMap();
        synchronyCalls = calls;
        calls = new TreeMap();
        mainThreadCalls = calls;
        // The synchronous and worker maps stay empty; this is the only keyed entry.
        calls.put("EditorShowState.IMAGE_RECT", new LayerWatermarkCall(0));
        calls = new TreeMap();
        workerThreadCalls = calls;
        // Both this and the IMAGE_RECT callback cast their target to LayerListSettings.
        initCall = new LayerProgressCall(0);
    }

    public ImageRectRegistry() {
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
