/*
 * Converts between packets and strings whose first character is the type's digit and whose
 * remainder is the payload. TYPES maps the seven names to digits 0 to 6, and ID_TO_TYPE, its
 * inverse, is built once at class load. decode returns the shared ERROR packet for any input it
 * rejects, and encode hands its result to a callback instead of returning it.
 */
package engine.packet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PacketCodec {

    /**
     * 消息类型
     */
    public static final HashMap<String, Integer> TYPES = new HashMap<String, Integer>() {
        {
            this.put("open", 0);
            this.put("close", 1);
            this.put("ping", 2);
            this.put("pong", 3);
            this.put("message", 4);
            this.put("upgrade", 5);
            this.put("noop", 6);
        }
    };

    /**
     * 消息类型和id的对应关系
     */
    public static final HashMap ID_TO_TYPE;

    public static final Packet<String> ERROR;

    // 解析HashMap中的key-value到ID_TO_TYPE中，形成id到type的映射
    static {
        // Each key and value of TYPES is swapped, which gives Integer keys that decode's autoboxed
        // int index can find.
        ID_TO_TYPE = new HashMap();
        Iterator iter = ((Map) TYPES).entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            ID_TO_TYPE.put(entry.getValue(), entry.getKey());
        }

        ERROR = new Packet("parser error", "error");
    }

    public PacketCodec() {

    }

    /**
     * 按照特定的数据格式解码原始消息
     */
    public static Packet<String> decode(String str) {
        Packet<String> err = ERROR;
        if (str == null) {
            return err;
        } else {

            // An empty string makes charAt throw, which is swallowed and leaves -1, and a letter
            // yields 10 or more; both fail the range check and return ERROR.
            int typeIndex = -1;
            try {
                // 获得消息类型
                typeIndex = Character.getNumericValue(str.charAt(0));
            } catch (IndexOutOfBoundsException ignored) {
            }

            // Example: "4hello" gives index 4, type "message" and data "hello", while a lone "2"
            // gives type "ping" with null data.
            if (typeIndex >= 0 && typeIndex < ID_TO_TYPE.size()) {
                if (str.length() > 1) {
                    String type = (String) ID_TO_TYPE.get(typeIndex);
                    String data = str.substring(1);

                    return new Packet(data, type);
                } else {
                    String type = (String) ID_TO_TYPE.get(typeIndex);

                    return new Packet(null, type);
                }
            } else {
                return err;
            }
        }
    }

    public interface EncodeCallback<T> {
        void accept(T value);
    }

    public static void encode(Packet packet, EncodeCallback callback) {
        // Byte-array data goes to the callback unchanged; otherwise, for example, type "message"
        // with data "hi" is encoded as "4hi".
        if (packet.data instanceof byte[]) {
            callback.accept(packet.data);
        } else {
            String builder = String.valueOf(TYPES.get(packet.type));
            String encoded;
            if (packet.data != null) {
                encoded = builder + packet.data;
            } else {
                encoded = builder;
            }

            callback.accept(encoded);
        }

    }
}
