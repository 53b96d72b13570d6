/*
 * Registry for the watermark: the init call is a LoadMenuCall of kind 1, and the synchronous map
 * sends changes to watermark alignment, image, inset and size each to its own call; the
 * main-thread and worker-thread maps stay empty. The getters return the shared static maps
 * themselves, so the entries put in the static block are what every caller sees.
 */
package ly.img.android.pesdk.backend.operator.calls;

import java.util.Map;
import java.util.TreeMap;

import app.editor.callbacks.LayerProgressCall;
import app.editor.callbacks.LayerWatermarkCall;
import app.editor.callbacks.LoadMenuCall;
import app.editor.callbacks.OperationDispatcher;
import app.editor.callbacks.WatermarkProgressCall;
import imagesizes.CallRegistry;

public final class WatermarkCallRegistry implements CallRegistry {

	public static final LoadMenuCall initCall = new LoadMenuCall(1);
	public static final TreeMap<String, CallRegistry.Call> mainThreadCalls = new TreeMap<>();
	public static final TreeMap<String, CallRegistry.Call> synchronyCalls = new TreeMap<>();
	public static final TreeMap<String, CallRegistry.Call> workerThreadCalls = new TreeMap<>();

	static {
		// TreeMap orders these keys alphabetically as ALIGNMENT, IMAGE, INSET, SIZE, whatever the
		// order of the put calls.
		synchronyCalls.put("WatermarkSettings.ALIGNMENT", new WatermarkProgressCall(1));
		synchronyCalls.put("WatermarkSettings.IMAGE", new LayerWatermarkCall(1));
		synchronyCalls.put("WatermarkSettings.INSET", new LayerProgressCall(1));
		synchronyCalls.put("WatermarkSettings.SIZE", new OperationDispatcher(1));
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
