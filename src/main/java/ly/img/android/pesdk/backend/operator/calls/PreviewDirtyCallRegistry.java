/*
 * Registry whose init call is a PreviewInitCall of kind 1 and whose synchronous map holds one
 * entry, the preview-dirty event routed to a PreviewDirtyCall; the main-thread and worker-thread
 * maps stay empty. Each getter returns its shared static map itself rather than a copy.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import handlers.PreviewDirtyCall;
import handlers.PreviewInitCall;
import imagesizes.CallRegistry;

public final class PreviewDirtyCallRegistry implements CallRegistry {
	public static final PreviewInitCall initCall = new PreviewInitCall(1);
	public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
	public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
	public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

	static {
		TreeMap<String, CallRegistry.Call> treeMap = new TreeMap<>();
		synchronyCalls = treeMap;
		TreeMap<String, CallRegistry.Call> treeMap2 = new TreeMap<>();
		mainThreadCalls = treeMap2;
		TreeMap<String, CallRegistry.Call> treeMap3 = new TreeMap<>();
		workerThreadCalls = treeMap3;
		// treeMap is the same object as synchronyCalls, so this entry is what getSynchronyCalls
		// exposes.
		treeMap.put("EditorShowState.PREVIEW_DIRTY", new PreviewDirtyCall(1));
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
