/*
 * Static registry of state-event callbacks for EditorRootView: four ProgressState events map to
 * main-thread calls, the synchronous and worker-thread maps stay empty, and a separate init call
 * is kept. The getters return the shared static maps themselves, so every instance sees the same
 * entries.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.operator.calls.i_2;
import ly.img.android.pesdk.backend.operator.calls.j_2;
import ly.img.android.pesdk.backend.operator.calls.k_2;
import render.EditorActionHandler;
import render.EditorUpdateHandler;

/**
 * 编辑界面 root view 响应事件
 */
public final class EditorRootCalls implements CallRegistry {

    public final static TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        // Keys are event names matched as exact strings; the TreeMap keeps them in natural string
        // order, and a second put with the same key would replace the first.
        mainThreadCalls.put("ProgressState.EXPORT_FINISH", new i_2(3));
        mainThreadCalls.put("ProgressState.EXPORT_START", new j_2(3));
        mainThreadCalls.put("ProgressState.LOADING_FINISH", new k_2(3));
        mainThreadCalls.put("ProgressState.LOADING_START", new EditorActionHandler(4));
    }

    public final static EditorUpdateHandler initCall = new EditorUpdateHandler(4);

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
