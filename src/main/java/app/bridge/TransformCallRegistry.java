/*
 * Registers handlers for a TextLayer receiver under the CallRegistry interface:
 * TransformSettings.HORIZONTAL_FLIP in the synchrony map, EditorShowState.TRANSFORMATION in the
 * main-thread map, no worker-thread entries, and TransformInitCall as the init call. The maps are
 * static, filled once at class load, and returned as the same objects by every instance's getters.
 */
package app.bridge;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;

public final class TransformCallRegistry implements CallRegistry {
    public static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();
    public static final TransformInitCall initCall = new TransformInitCall(0);


    static {
        synchronyCalls.put("TransformSettings.HORIZONTAL_FLIP", new TransformSyncCall(0));
        mainThreadCalls.put("EditorShowState.TRANSFORMATION", new TransformMainThreadCall(0));
    }

    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @Override
    public Call getInitCall() {
        return initCall;
    }

    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }
}
