/*
 * Adapts a listener registration to Cancellable, so cancelling removes the registration; the field
 * is typed as the wider Registration.
 */
package rx.firestore;

import documents.Registration;
import functions.Cancellable;
import work.ListenerRegistration;

public final class RegistrationHandle implements Cancellable {
    public final Registration registration;

    public RegistrationHandle(ListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public final void cancel() {
        registration.remove();
    }
}
