/*
 * Carries a payload with a type name; the constructor casts the Serializable payload to T without
 * a check.
 */
package engine.packet;

import java.io.Serializable;

public final class Packet<T> {
    public final T data;
    public final String type;

    public Packet(Serializable data, String type) {
        this.type = type;
        this.data = (T) data;
    }

    public Packet() {
        throw null;
    }
}
