// Part of the stand-in camera session's H.264 encoder (see VideoEncoder): bit writer with Exp-Golomb codes.
package camera;

import java.io.ByteArrayOutputStream;

public final class BitWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int current;
    private int count;

    public void u(int bits, int value) {
        for (int i = bits - 1; i >= 0; i--) bit((value >>> i) & 1);
    }

    public void bit(int b) {
        current = (current << 1) | (b & 1);
        if (++count == 8) {
            out.write(current);
            current = 0;
            count = 0;
        }
    }

    /** Unsigned Exp-Golomb. */
    public void ue(int value) {
        int v = value + 1;
        int len = 32 - Integer.numberOfLeadingZeros(v);
        u(len - 1, 0);
        u(len, v);
    }

    /** Signed Exp-Golomb. */
    public void se(int value) {
        ue(value <= 0 ? -2 * value : 2 * value - 1);
    }

    /** Whole bytes written so far. */
    public int size() {
        return out.size();
    }

    public boolean aligned() {
        return count == 0;
    }

    public void alignZero() {
        while (count != 0) bit(0);
    }

    /** Writes whole bytes; the writer must be byte aligned. */
    public void bytes(byte[] b, int off, int len) {
        if (count != 0) throw new IllegalStateException("not aligned");
        out.write(b, off, len);
    }

    /** rbsp_trailing_bits: a one, then zeros up to the byte boundary. */
    public void trailing() {
        bit(1);
        alignZero();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
