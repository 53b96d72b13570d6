// Stand-in for the editor SDK's delayed call runner: collects callbacks and hands them to their owner on the main
// thread once the (movable) deadline has passed.
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class j0_2<T> {

    /** The owner that runs a callback. */
    public interface b_2<T> {
        void c(T callback);
    }

    /** The callbacks waiting for the deadline. */
    public static final class Pending<T> {
        private final LinkedHashSet<T> items = new LinkedHashSet<>();

        public synchronized void j(T item, boolean strong) {
            items.add(item);
        }

        synchronized ArrayList<T> drain() {
            ArrayList<T> out = new ArrayList<>(items);
            items.clear();
            return out;
        }
    }

    /** The waiting thread, null when none runs. */
    public volatile Thread a;
    /** The deadline in wall-clock milliseconds. */
    public volatile long b;
    public b_2<T> c;
    public final Pending<T> e = new Pending<>();

    /** A thread that waits for the deadline, then hands each collected callback to the owner. */
    public Thread c_2() {
        Thread thread = new Thread(() -> {
            while (true) {
                long wait = b - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                synchronized (this) {
                    ArrayList<T> due = e.drain();
                    if (due.isEmpty()) {
                        a = null;
                        return;
                    }
                    for (T callback : due) {
                        ThreadUtils.runOnMainThread(() -> c.c(callback));
                    }
                }
            }
        }, "ImglyDelayedCall");
        thread.setDaemon(true);
        return thread;
    }
}
