/*
 * Exposes a HandlerScheduler bound to the main Looper as mainThread.
 */
package rx.android;

import android.os.Handler;
import android.os.Looper;
import exceptions.Exceptions;

public final class AndroidSchedulers {

    /**
     * 线程调度器-主线程
     */
    public static final HandlerScheduler mainThread;

    static {
        HandlerScheduler scheduler;
        try {
            // Reading the holder's field triggers that class's initialisation; a null value or any
            // thrown error is rethrown through Exceptions.propagate, which fails this class's
            // initialisation.
            scheduler = MainThreadHolder.scheduler;
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
        mainThread = scheduler;
    }

    public static final class MainThreadHolder {
        public static final HandlerScheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
