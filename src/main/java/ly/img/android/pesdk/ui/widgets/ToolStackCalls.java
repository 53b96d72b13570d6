/*
 * Static registry with a single main-thread callback, for UiStateMenu.TOOL_STACK_CHANGED, plus an
 * init call; the synchronous and worker-thread maps are empty. Each getter returns the shared
 * static map itself, so any change made through one instance is seen by all.
 */
package ly.img.android.pesdk.ui.widgets;

import java.util.Map;
import java.util.TreeMap;

import app.editor.callbacks.LoadMenuCall;
import app.editor.callbacks.OperationDispatcher;
import imagesizes.CallRegistry;

/**
 * tool栈变化的回调
 */
public final class ToolStackCalls implements CallRegistry {

    public final static TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public final static TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        mainThreadCalls.put("UiStateMenu.TOOL_STACK_CHANGED", new OperationDispatcher(4));
    }

    public final static LoadMenuCall initCall = new LoadMenuCall(4);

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
