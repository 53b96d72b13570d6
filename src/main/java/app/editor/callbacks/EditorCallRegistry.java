/*
 * Registry that maps event names to callbacks in three maps, named for synchronous, main-thread
 * and worker-thread delivery, plus one init callback. All maps are filled once in the static
 * initialiser and returned by reference from the getters, so every instance shares the same maps.
 * Here only the synchronous map has entries: export start, load source, source info and four trim
 * time keys; the other two maps stay empty.
 */
package app.editor.callbacks;

import java.util.Map;
import java.util.TreeMap;

import imagesizes.CallRegistry;
import ly.img.android.pesdk.backend.decoder.sound.a_2;
import ly.img.android.pesdk.backend.decoder.sound.b_2;
import ly.img.android.pesdk.backend.decoder.sound.c_2;
import ly.img.android.pesdk.backend.decoder.sound.d_2;
import ly.img.android.pesdk.backend.decoder.sound.e_2;

public final class EditorCallRegistry implements CallRegistry {
    /**
     * TreeMap keeps keys in string order, so iterating a map follows key names rather than the
     * order of the put calls.
     */
    public static final TreeMap<String, CallRegistry.Call> mainThreadCalls;
    public static final e_2 initCall;
    public static final TreeMap<String, CallRegistry.Call> synchronyCalls;
    public static final TreeMap<String, CallRegistry.Call> workerThreadCalls;

    static {
        TreeMap<String, CallRegistry.Call> calls = new TreeMap();
        synchronyCalls = calls;
        calls.put("EditorSaveState.EXPORT_START", new ExportStartCall(0));
        calls = synchronyCalls;
        calls.put("LoadSettings.SOURCE", new LoadSettingsSourceCall(0));
        calls = synchronyCalls;
        // StateActionCall type 0 casts its target to VideoState, so the object notified for
        // LoadState.SOURCE_INFO here must be a VideoState.
        calls.put("LoadState.SOURCE_INFO", new StateActionCall(0));
        calls = synchronyCalls;
        // Each of the four trim time keys gets its own class, all built with the argument 1.
        calls.put("TrimSettings.END_TIME", new a_2(1));
        calls = synchronyCalls;
        calls.put("TrimSettings.MAX_TIME", new b_2(1));
        calls = synchronyCalls;
        calls.put("TrimSettings.MIN_TIME", new c_2(1));
        calls = synchronyCalls;
        calls.put("TrimSettings.START_TIME", new d_2(1));
        calls = new TreeMap();
        mainThreadCalls = calls;
        calls = new TreeMap();
        workerThreadCalls = calls;
        // Built with the argument 1 like the trim calls; getInitCall returns this one shared
        // instance.
        initCall = new e_2(1);
    }

    public EditorCallRegistry() {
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
