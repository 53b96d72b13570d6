/*
 * Runs tasks on a Handler's Looper thread by wrapping each Runnable in a ScheduledRunnable and
 * posting it as a Message callback. The scheduler posts with no delay, while each HandlerWorker
 * posts with the given delay and tags its messages with itself so that dispose can drop them
 * together. The shown constructor sets async to false, so messages are not marked asynchronous.
 */
package rx.android;

import android.os.Handler;
import android.os.Message;
import java.util.concurrent.TimeUnit;
import reactive.Scheduler;
import disposables.Disposable;
import internal.EmptyDisposable;
import plugins.RxJavaPlugins;

public final class HandlerScheduler extends Scheduler {

    /**
     * Android消息-Handler
     */
    public final Handler handler;

    /**
     * 是否是异步消息
     */
    public final boolean async;

    public HandlerScheduler(Handler handler) {
        this.handler = handler;
        this.async = false;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return new HandlerWorker(handler, async);
    }

    /**
     * Its messages carry no worker token, so only the returned ScheduledRunnable's dispose can
     * remove them.
     */
    public final Disposable schedule(Runnable run, TimeUnit unit) {
        if (unit == null) throw new NullPointerException("unit == null");

        ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);
        Message message = Message.obtain(handler, scheduled);
        if (async) {
            message.setAsynchronous(true);
        }
        // toMillis(0L) is zero, so the message is queued for immediate delivery whatever unit is
        // given.
        handler.sendMessageDelayed(message, unit.toMillis(0L));
        return scheduled;
    }

    public static final class HandlerWorker extends Worker {

        /**
         * Volatile so that a dispose made on another thread is seen by the checks schedule makes
         * before and after posting.
         */
        public volatile boolean disposed;

        public final Handler handler;

        public final boolean async;

        public HandlerWorker(Handler handler, boolean async) {
            this.handler = handler;
            this.async = async;
        }

        @Override
        public final Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (run == null) throw new NullPointerException("run == null");
            if (unit == null) throw new NullPointerException("unit == null");

            if (disposed) {
                // A disposed worker accepts no work and returns a disposable that does nothing.
                return EmptyDisposable.INSTANCE;
            }

            // 任务Scheduled
            ScheduledRunnable scheduled = new ScheduledRunnable(handler, run);

            Message message = Message.obtain(handler, scheduled);
            message.obj = this; // Used as token for batch disposal of this worker's runnables.
            if (async) {
                message.setAsynchronous(true);
            }

            // 发送消息，最终指定的run会传递到消息回调中执行
            handler.sendMessageDelayed(message, unit.toMillis(delay));

            // Re-check disposed state for removing in case we were racing a call to dispose().
            if (disposed) {
                handler.removeCallbacks(scheduled);
                return EmptyDisposable.INSTANCE;
            }

            return scheduled;
        }

        @Override
        public final void dispose() {
            disposed = true;
            // Removes every pending message whose obj is this worker, which covers each message
            // that schedule posted and that has not yet run.
            handler.removeCallbacksAndMessages(this /* token */);
        }
    }

    public static final class ScheduledRunnable implements Runnable, Disposable {
        /*** 消息Handler*/
        public final Handler handler;

        /*** 任务*/
        public final Runnable runnable;

        public ScheduledRunnable(Handler handler, Runnable runnable) {
            this.handler = handler;
            this.runnable = runnable;
        }

        @Override
        public final void dispose() {
            // This cancels the run only if it is still queued; once started, the run goes to its
            // end.
            handler.removeCallbacks(this);
        }

        @Override
        public final void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                // Errors go to the global RxJava error hook instead of unwinding the Looper
                // thread.
                RxJavaPlugins.onError(t);
            }
        }
    }
}
