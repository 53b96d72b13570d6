/*
 * Registry for the video composition: its init call is an EditorActivityCall of kind 0, its
 * synchronous map routes export, source, frame-request, seek and playback events to their calls,
 * and its worker-thread map handles export done, editor resume and video list changes. The
 * main-thread map stays empty. It also holds stateCall, a VideoCompositionStateCall that rewinds
 * the composition operation to presentation time zero, which none of the getters return.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import app.editor.callbacks.ActionDispatcher;
import app.editor.callbacks.ChangeSizeCallDispatcher;
import app.editor.callbacks.MenuActionDispatcher;
import app.editor.callbacks.RotationCallDispatcher;
import app.editor.callbacks.ToolStateListener;
import app.editor.callbacks.TransformCallDispatcher;
import imagesizes.CallRegistry;
import render.EditorActionHandler;
import render.EditorCleanupHandler;
import render.EditorUpdateHandler;

public final class VideoCompositionCallRegistry implements CallRegistry {
	/**
	 * Kind 0 is the EditorActivityCall branch that returns at once, so dispatching this init call
	 * leaves the queue object untouched.
	 */
	public static final EditorActivityCall initCall = new EditorActivityCall(0);
	public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
	public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
	public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;
	/**
	 * A CallContext.Callback rather than a CallRegistry.Call, so it cannot be stored in the three
	 * maps and is kept as its own field.
	 */
	public static final VideoCompositionStateCall stateCall = new VideoCompositionStateCall();

	static {
		TreeMap<String, CallRegistry.Call> treeMap = new TreeMap<>();
		synchronyCalls = treeMap;
		TreeMap<String, CallRegistry.Call> treeMap2 = new TreeMap<>();
		mainThreadCalls = treeMap2;
		TreeMap<String, CallRegistry.Call> treeMap3 = new TreeMap<>();
		workerThreadCalls = treeMap3;
		// treeMap aliases synchronyCalls, so this first put and the ones after it fill the same
		// map.
		treeMap.put("EditorSaveState.EXPORT_DONE", new EditorActionHandler(1));
		synchronyCalls.put("EditorSaveState.EXPORT_START", new EditorUpdateHandler(1));
		synchronyCalls.put("LoadSettings.SOURCE", new EditorCleanupHandler(2));
		synchronyCalls.put("VideoState.REQUEST_NEXT_FRAME", new TransformCallDispatcher(1));
		synchronyCalls.put("VideoState.SEEK_START", new RotationCallDispatcher(1));
		synchronyCalls.put("VideoState.SEEK_STOP", new ChangeSizeCallDispatcher(1));
		synchronyCalls.put("VideoState.VIDEO_START", new ActionDispatcher(1));
		synchronyCalls.put("VideoState.VIDEO_STOP", new ToolStateListener(1));
		// EXPORT_DONE is registered in both the synchronous and worker-thread maps, each with a
		// different call; the keys don't collide because they live in separate maps.
		workerThreadCalls.put("EditorSaveState.EXPORT_DONE", new MenuActionDispatcher(1));
		workerThreadCalls.put("EditorShowState.RESUME", new PartnerWallAdapter(0));
		// VideoCompositionCall kind 0 is the branch that returns without acting.
		workerThreadCalls.put("VideoCompositionSettings.VIDEO_LIST_CHANGED", new VideoCompositionCall(0));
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
