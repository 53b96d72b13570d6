/*
 * Bridges a task's completion, success and failure callbacks to a Completable emitter: completion
 * and success both signal onComplete, and failure signals onError unless the emitter is already
 * DISPOSED.
 */
package rx.firestore;

import completable.CompletableCreate;
import internal.DisposableHelper;
import reactive.Subscriber;
import tasks.FailureListener;
import tasks.ResultListener;
import tasks.SuccessListener;
import tasks.Task;

public final class ResultObserver implements FailureListener, SuccessListener, ResultListener {
    public final Subscriber downstream;

    public ResultObserver(CompletableCreate.Emitter downstream) {
        this.downstream = downstream;
    }

    /**
     * The Task argument is ignored, and the emitter completes the same way it does on success.
     */
    @Override
    public final void onComplete(Task task) {
        ((CompletableCreate.Emitter) downstream).onComplete();
    }

    @Override
    public final void onSuccess(Object result) {
        ((CompletableCreate.Emitter) downstream).onComplete();
    }

    @Override
    public final void onFailure(Exception e) {
        CompletableCreate.Emitter emitter = (CompletableCreate.Emitter) downstream;
        if (emitter.get() != DisposableHelper.DISPOSED) {
            emitter.onError(e);
        }
    }
}
