/*
 * Registry for transform events. TransformSettings.STATE_REVERTED maps to an EditorCleanupHandler
 * in the synchronous map; HORIZONTAL_FLIP and ROTATION go to the main-thread map;
 * EditorShowState.CHANGE_SIZE and LoadState.SOURCE_INFO go to the worker-thread map. It also holds
 * one ShowStateInitCall, exposed only as the public static showStateAction, and a
 * ToolStateListener as its init call.
 */
package app.editor.callbacks;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;
import render.EditorCleanupHandler;

public final class TransformRegistry implements CallRegistry {
    public static final ShowStateInitCall showStateAction;
    public static final ToolStateListener initCall;
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

    static {
        ShowStateInitCall showStateInit = new ShowStateInitCall();
        showStateAction = showStateInit;
        TreeMap<String, CallRegistry.Call> calls = new TreeMap();
        synchronyCalls = calls;
        calls.put("TransformSettings.STATE_REVERTED", new EditorCleanupHandler(1));
        calls = new TreeMap();
        mainThreadCalls = calls;
        // Flip and rotation use different classes, each built with type 0, and both call C on
        // EditorShowState with the current TransformSettings.
        calls.put("TransformSettings.HORIZONTAL_FLIP", new TransformCallDispatcher(0));
        calls = mainThreadCalls;
        calls.put("TransformSettings.ROTATION", new RotationCallDispatcher(0));
        calls = new TreeMap();
        workerThreadCalls = calls;
        // ChangeSizeCallDispatcher type 0 needs an EditorShowState target and reads LoadState from
        // the context.
        calls.put("EditorShowState.CHANGE_SIZE", new ChangeSizeCallDispatcher(0));
        calls = workerThreadCalls;
        // LoadState.SOURCE_INFO is also a key in EditorCallRegistry's synchronous map; each
        // registry has its own maps, so the two entries do not replace each other.
        calls.put("LoadState.SOURCE_INFO", new ActionDispatcher(0));
        initCall = new ToolStateListener(0);
    }

    public TransformRegistry() {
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
