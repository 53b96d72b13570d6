/*
 * Lists value kinds, each carrying a boxed default value; ENUM and MESSAGE have none and hold
 * null.
 */
package app.sortedmap;

public enum ValueType {
    INT(Integer.valueOf(0)),

    LONG(Long.valueOf(0L)),

    FLOAT(Float.valueOf(0.0f)),

    DOUBLE(Double.valueOf(0)),

    BOOLEAN(false),

    STRING(""),

    BYTE_STRING(ByteSequence.EMPTY),

    ENUM(null),

    MESSAGE(null);
    public final Object defaultValue;

    ValueType(Object obj) {
        this.defaultValue = obj;
    }
}
