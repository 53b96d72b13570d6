/*
 * Parses a whole FLV file into its header's audio and video flags and a list of tags with type,
 * timestamp and body. The tags can then be counted by type and by the body's second byte.
 */
package client;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Reads the tags of an FLV file (what nginx-rtmp records). */
public final class FlvFile {
    public static final class Tag {
        public final int type;
        public final long timestamp;
        public final byte[] data;

        Tag(int type, long timestamp, byte[] data) {
            this.type = type;
            this.timestamp = timestamp;
            this.data = data;
        }
    }

    public final boolean hasAudioFlag;
    public final boolean hasVideoFlag;
    public final List<Tag> tags = new ArrayList<>();

    public FlvFile(File file) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
        // 13 bytes is the nine-byte header plus the four-byte size field before the first tag.
        if (in.remaining() < 13 || in.get() != 'F' || in.get() != 'L' || in.get() != 'V') throw new IOException("not an FLV file");
        in.get();
        int flags = in.get();
        hasAudioFlag = (flags & 4) != 0;
        hasVideoFlag = (flags & 1) != 0;
        // Jumps to the data offset stored at byte 5, then skips the four-byte field before the
        // first tag.
        in.position(in.getInt(5));
        in.getInt();
        while (in.remaining() >= 11) {
            int type = in.get() & 0x1F;
            int size = ((in.get() & 0xFF) << 16) | ((in.get() & 0xFF) << 8) | (in.get() & 0xFF);
            // Java evaluates the operands left to right, so the bytes are read in file order and
            // the fourth becomes bits 24 to 31. The long cast keeps a top byte of 0x80 or more
            // from making the value negative.
            long ts = ((in.get() & 0xFF) << 16) | ((in.get() & 0xFF) << 8) | (in.get() & 0xFF) | ((long) (in.get() & 0xFF) << 24);
            in.position(in.position() + 3);
            // A tag cut short by the end of the file stops parsing and is left out.
            if (in.remaining() < size) break;
            byte[] data = new byte[size];
            in.get(data);
            tags.add(new Tag(type, ts, data));
            if (in.remaining() >= 4) in.getInt();
        }
    }

    public long count(int type, int packetType) {
        // Bodies of one byte or less never match; for AAC and AVC the second byte is 0 for
        // sequence headers and 1 for frames, as the packets in RtpStreamHandlerTest show.
        return tags.stream().filter(t -> t.type == type && t.data.length > 1 && t.data[1] == packetType).count();
    }
}
