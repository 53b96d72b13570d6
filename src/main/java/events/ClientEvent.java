/*
 * Event object holding just the source that fired it, built when client listeners are notified.
 */
package events;

import java.util.EventObject;

public final class ClientEvent extends EventObject {

    public ClientEvent(Object source) {
        super(source);
    }

    public ClientEvent(Object source, int code) {
        super(source);
    }
}
