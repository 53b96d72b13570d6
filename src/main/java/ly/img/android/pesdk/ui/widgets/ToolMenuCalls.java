/*
 * Static registry of UiStateMenu callbacks: entering a tool, leaving it, and leaving with revert
 * each map to a main-thread call, while the synchronous and worker-thread maps stay empty and an
 * init call is kept apart. The getters return the shared static maps, so all instances share their
 * entries.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import app.editor.callbacks.ChangeSizeCallDispatcher;
import app.editor.callbacks.RotationCallDispatcher;
import app.editor.callbacks.TransformCallDispatcher;
import imagesizes.CallRegistry;
import render.EditorCleanupHandler;

/**
 * ToolMenu父容器 callbacks
 */
public final class ToolMenuCalls implements CallRegistry {

    public final static TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        // Lookup is by exact string key, and the TreeMap orders the keys by natural string order.
        mainThreadCalls.put("UiStateMenu.ENTER_TOOL", new EditorCleanupHandler(5));
        mainThreadCalls.put("UiStateMenu.LEAVE_AND_REVERT_TOOL", new TransformCallDispatcher(4));
        mainThreadCalls.put("UiStateMenu.LEAVE_TOOL", new RotationCallDispatcher(4));
    }

    public final static ChangeSizeCallDispatcher initCall = new ChangeSizeCallDispatcher(4);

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
