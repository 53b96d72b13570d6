/*
 * Registry that maps event names to Calls: it holds a fixed init call plus three maps keyed by
 * event name for main-thread, synchronous and worker-thread calls. Only the synchronous map is
 * filled, in the static block, with five canvas, history, layer-list and transformation events,
 * and the other two maps stay empty. Every getter returns the shared static map itself, not a
 * copy, so an entry added through one getter is seen by every caller of any instance.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import app.bridge.LayerCombineCall;
import app.bridge.SourceInfoCall;
import app.bridge.TransformInitCall;
import app.bridge.TransformMainThreadCall;
import app.bridge.TransformSyncCall;
import app.bridge.VideoPanelCall;
import imagesizes.CallRegistry;

public final class CanvasCallRegistry implements CallRegistry {
    public static final LayerCombineCall initCall = new LayerCombineCall(1);
    /**
     * TreeMap keeps event names in sorted string order, so iterating the synchronous map visits,
     * for example, "EditorShowState.CANVAS_MODE" before "HistoryState.HISTORY_CREATED" and
     * "TransformSettings.TRANSFORMATION" last.
     */
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        synchronyCalls.put("EditorShowState.CANVAS_MODE", new TransformSyncCall(1));
        synchronyCalls.put("HistoryState.HISTORY_CREATED", new TransformMainThreadCall(1));
        synchronyCalls.put("LayerListSettings.LAYER_LIST", new TransformInitCall(1));
        synchronyCalls.put("LayerListSettings.PREVIEW_DIRTY", new VideoPanelCall(1));
        synchronyCalls.put("TransformSettings.TRANSFORMATION", new SourceInfoCall(1));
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
