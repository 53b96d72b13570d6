/*
 * Registry for the crop mask: its init call is an AspectCheckCall of kind 0, and its synchronous
 * map routes export start and aspect changes to calls that mark the RoxCropMaskOperation dirty;
 * the main-thread and worker-thread maps stay empty.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;

public final class CropMaskCallRegistry implements CallRegistry {
    /**
     * Kind 0 checks the changed events itself, so this init call marks the mask dirty only when an
     * aspect or export-start event is among them.
     */
    public static final AspectCheckCall initCall = new AspectCheckCall(0);
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

    static {
        // Both entries end in flagAsDirty: CropMaskDirtyCall does so unconditionally,
        // DirtyOrToolPanelCall because kind 0 selects that branch.
        synchronyCalls.put("ProgressState.EXPORT_START", new CropMaskDirtyCall());
        synchronyCalls.put("TransformSettings.ASPECT", new DirtyOrToolPanelCall(0));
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
