/*
 * Forwards a task failure to a Maybe emitter as onError, and drops it once the emitter's state is
 * DISPOSED.
 */
package rx.firestore;

import internal.DisposableHelper;
import maybe.MaybeCreate;
import reactive.Emitter;
import tasks.FailureListener;

public final class ErrorObserver implements FailureListener {

    /**
     * Held as the generic Emitter and cast back to MaybeCreate.Emitter when used.
     */
    public final Emitter downstream;

    public ErrorObserver(MaybeCreate.Emitter downstream) {
        this.downstream = downstream;
    }

    @Override
    public final void onFailure(Exception e) {
        MaybeCreate.Emitter emitter = (MaybeCreate.Emitter) downstream;
        if (emitter.get() != DisposableHelper.DISPOSED) {
            emitter.onError(e);
        }
    }
}
