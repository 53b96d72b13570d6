/*
 * Wires TransformState change keys to handlers through the CallRegistry interface: three
 * key-to-Call maps, filled once in the static initializer, plus one init call. Each getter returns
 * the same shared static object to every instance. Every handler here is built with opcode 0,
 * which each Call class reads as a TransformState receiver.
 */
package app.bridge;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;

public final class AspectRotationCallRegistry implements CallRegistry {
    public static final TreeMap<String, Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, Call> mainThreadCalls = new TreeMap<>();
    /**
     * No entries are added here, so getWorkerThreadCalls returns an empty map unless other code
     * fills this public map.
     */
    public static final TreeMap<String, Call> workerThreadCalls = new TreeMap<>();
    public static final LoadInitCall initCall = new LoadInitCall(0);


    static {
        synchronyCalls.put("EditorShowState.TRANSFORMATION", new VideoPanelCall(0));
        mainThreadCalls.put("TransformSettings.ASPECT", new SourceInfoCall(0));
        mainThreadCalls.put("TransformSettings.ROTATION", new LayerCombineCall(0));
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
