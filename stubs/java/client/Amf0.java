// Part of the stand-in RTMP client (see RtpStreamer): AMF0, the encoding of RTMP commands and metadata.
package client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Encodes Java values as AMF0 bytes and decodes them back: null, any Number as an 8-byte
 * big-endian double, Boolean, and String with a 16-bit length. A Map is written as an object, or
 * as an ECMA array with a 32-bit count when it is an EcmaArray, and both forms end with an empty
 * key and marker 0x09. Reading also accepts long strings, strict arrays and dates (a date comes
 * back as its time double), and it throws IOException on any other marker.
 */
public final class Amf0 {
    /** Marks an AMF0 ECMA array when writing (a map written as an object otherwise). */
    public static final class EcmaArray extends LinkedHashMap<String, Object> {
    }

    private Amf0() {
    }

    public static byte[] encode(Object... values) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object value : values) write(out, value);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    public static void write(ByteArrayOutputStream out, Object value) {
        if (value == null) {
            out.write(0x05);
        } else if (value instanceof Number) {
            out.write(0x00);
            long bits = Double.doubleToLongBits(((Number) value).doubleValue());
            for (int i = 7; i >= 0; i--) out.write((int) (bits >>> (8 * i)));
        } else if (value instanceof Boolean) {
            out.write(0x01);
            out.write((Boolean) value ? 1 : 0);
        } else if (value instanceof String) {
            out.write(0x02);
            writeUtf8(out, (String) value);
        } else if (value instanceof Map) {
            Map<String, Object> map = (Map<String, Object>) value;
            if (value instanceof EcmaArray) {
                out.write(0x08);
                int n = map.size();
                out.write(n >>> 24);
                out.write(n >>> 16);
                out.write(n >>> 8);
                out.write(n);
            } else {
                out.write(0x03);
            }
            for (Map.Entry<String, Object> e : map.entrySet()) {
                writeUtf8(out, e.getKey());
                write(out, e.getValue());
            }
            out.write(0);
            out.write(0);
            out.write(0x09);
        } else {
            throw new IllegalArgumentException("no AMF0 type for " + value.getClass());
        }
    }

    private static void writeUtf8(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(b.length >>> 8);
        out.write(b.length);
        out.write(b, 0, b.length);
    }

    /** Decodes all the values of a command or data message. */
    public static List<Object> decodeAll(byte[] data) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(data);
        List<Object> values = new ArrayList<>();
        while (in.hasRemaining()) values.add(read(in));
        return values;
    }

    public static Object read(ByteBuffer in) throws IOException {
        int type = in.get() & 0xFF;
        switch (type) {
            case 0x00:
                return in.getDouble();
            case 0x01:
                return in.get() != 0;
            case 0x02:
                return readUtf8(in, in.getShort() & 0xFFFF);
            case 0x0C:
                return readUtf8(in, in.getInt());
            case 0x03:
                return readProperties(in, new LinkedHashMap<>());
            case 0x08:
                in.getInt();
                return readProperties(in, new EcmaArray());
            case 0x0A: {
                int n = in.getInt();
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < n; i++) list.add(read(in));
                return list;
            }
            case 0x0B: {
                double time = in.getDouble();
                in.getShort();
                return time;
            }
            case 0x05:
            case 0x06:
                return null;
            default:
                throw new IOException("unsupported AMF0 type " + type);
        }
    }

    private static Map<String, Object> readProperties(ByteBuffer in, Map<String, Object> map) throws IOException {
        while (true) {
            String key = readUtf8(in, in.getShort() & 0xFFFF);
            if (key.isEmpty() && in.get(in.position()) == 0x09) {
                in.get();
                return map;
            }
            map.put(key, read(in));
        }
    }

    private static String readUtf8(ByteBuffer in, int length) {
        byte[] b = new byte[length];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
