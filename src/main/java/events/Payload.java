/*
 * Pairs an event source with a fresh, serializable listener set that SocketClient.notifyEnd walks
 * to call onEnd on each listener.
 */
package events;

import java.io.Serializable;

public final class Payload implements Serializable {

    public final nu.ListenerSet listeners;
    public final Object source;


    public Payload(Object source) {
        this.listeners = new nu.ListenerSet();
        this.source = source;
    }
}
