/*
 * Listener with start and end callbacks; SocketClient.notifyEnd calls onEnd.
 */
package events;

import java.util.EventListener;

public interface ClientListener extends EventListener {

    void onStart();

    void onEnd();
}
