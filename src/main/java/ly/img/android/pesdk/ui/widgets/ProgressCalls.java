/*
 * Static registry that ties ProgressState events to main-thread callbacks: export finish, progress
 * and start, and loading finish and start, each to its own call object. The synchronous and
 * worker-thread maps are empty, and a separate init call is kept. All getters return the shared
 * static maps, so the entries are the same for every instance.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import app.editor.callbacks.ActionDispatcher;
import app.editor.callbacks.LayerProgressCall;
import app.editor.callbacks.LayerWatermarkCall;
import app.editor.callbacks.MenuActionDispatcher;
import app.editor.callbacks.ToolStateListener;
import app.editor.callbacks.WatermarkProgressCall;
import imagesizes.CallRegistry;

/**
 * Handle ProgressState
 */
public final class ProgressCalls implements CallRegistry {

    public final static TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        // Unlike EditorRootCalls, this map also has an EXPORT_PROGRESS entry.
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new ActionDispatcher(4));
        mainThreadCalls.put("ProgressState.EXPORT_PROGRESS", new ToolStateListener(4));
        mainThreadCalls.put("ProgressState.EXPORT_START", new MenuActionDispatcher(4));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new WatermarkProgressCall(3));
        mainThreadCalls.put("ProgressState.LOADING_START", new LayerWatermarkCall(3));
    }

    public final static LayerProgressCall initCall = new LayerProgressCall(3);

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
}
