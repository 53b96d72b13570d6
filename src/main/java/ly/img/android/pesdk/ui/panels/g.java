/*
 * Implements ds.e_2 with three static TreeMaps, handed out unchanged by the getters. Map a is
 * returned as the synchrony calls, b as the main-thread calls and c as the worker-thread calls.
 * Only b is filled, in the static block, with six entries, so a and c stay empty. The maps are
 * shared by every instance and iterate in key order. getInitCall returns the single static hs.r
 * instance d.
 */
package ly.img.android.pesdk.ui.panels;

import app.editor.callbacks.k_2;
import app.editor.callbacks.l_2;
import app.editor.callbacks.n_2;
import app.editor.callbacks.o_2;

import java.util.Map;
import java.util.TreeMap;

// Maps state event names to the calls that handle them on each thread.
public final class g implements ds.e_2 {

    /**
     * Public and mutable, so any code that adds to these maps changes the result for every
     * instance.
     */
    public static final TreeMap<String, ds.e_2.a_2>
            a = new TreeMap<>(),
            b = new TreeMap<>(),
            c = new TreeMap<>();

    static {
        b.put("TrimSettings.END_TIME",         new k_2(2));
        b.put("VideoState.PRESENTATION_TIME",  new n_2(3));
        b.put("TrimSettings.START_TIME",       new l_2(2));
        b.put("VideoState.VIDEO_START",        new o_2(3));
        b.put("LoadState.SOURCE_INFO",         new hs.i_2(2));
        b.put("VideoState.VIDEO_STOP",         new hs.p(2));
    }

    /**
     * Created once when the class loads and returned by each getInitCall call.
     */
    public static final hs.r d = new hs.r(3);

    @Override
    public final ds.e_2.a_2 getInitCall() {
        return d;
    }

    @Override
    public final Map<String, ds.e_2.a_2> getSynchronyCalls() {
        return a;
    }

    @Override
    public final Map<String, ds.e_2.a_2> getMainThreadCalls() {
        return b;
    }

    @Override
    public final Map<String, ds.e_2.a_2> getWorkerThreadCalls() {
        return c;
    }
}
