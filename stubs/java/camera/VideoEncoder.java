// Stand-in for the streaming library's video encoder (VideoEncoder over the device's H.264 MediaCodec): a plain-Java H.264 encoder.
package camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Encodes the camera's frames as H.264 Baseline (Annex B byte stream): a keyframe every second (or
 * on request) codes each macroblock as I_PCM, or as I_16x16 vertical prediction with no residual
 * where the rows above repeat; the frames between code the macroblocks that did not change as
 * P_Skip and the others the same way. Lossless while the bitrate allows: a frame may spend what
 * the bitrate gave since the last (one second's worth at most), and the macroblocks past that
 * repeat the rows above (keyframe) or the last frame (P_Skip).
 */
public class VideoEncoder {
    public interface Listener {
        void onSpsPps(ByteBuffer sps, ByteBuffer pps);

        void onVideoData(ByteBuffer h264, MediaCodec.BufferInfo info);
    }

    public volatile boolean running;
    public int width;
    public int height;
    public int fps = 30;
    public int bitRate;
    public int rotation;
    public MediaFormat outputFormat;

    private final CameraController camera;
    private Listener listener;
    private int mbWidth;
    private int mbHeight;
    private byte[] sps;
    private byte[] pps;
    private byte[] refY;
    private byte[] refU;
    private byte[] refV;
    private volatile boolean keyframeRequested;
    private Thread thread;
    private int frameNum;
    private int idrId;
    private long framesSinceKey;
    private long credit;

    public VideoEncoder(CameraController camera) {
        this.camera = camera;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Sizes the stream; at rotation 90 or 270 the frame is portrait, so width and height swap. */
    public boolean prepareVideoEncoder(int width, int height, int fps, int bitRate, int rotation) {
        if (width <= 0 || height <= 0 || fps <= 0) return false;
        boolean portrait = rotation == 90 || rotation == 270;
        this.width = portrait ? height : width;
        this.height = portrait ? width : height;
        this.fps = fps;
        this.bitRate = bitRate;
        this.rotation = rotation;
        credit = bitRate / 8;
        mbWidth = (this.width + 15) / 16;
        mbHeight = (this.height + 15) / 16;
        sps = nal(0x67, buildSps());
        pps = nal(0x68, buildPps());
        outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        outputFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        outputFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
        return true;
    }

    public synchronized void start(long startTimeUs) {
        if (running || sps == null) return;
        running = true;
        keyframeRequested = true;
        Thread t = new Thread(() -> loop(startTimeUs), "video-encoder");
        t.setDaemon(true);
        thread = t;
        t.start();
    }

    public synchronized void stop() {
        running = false;
        Thread t = thread;
        thread = null;
        if (t != null && t != Thread.currentThread()) {
            t.interrupt();
            try {
                t.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void requestKeyframe() {
        keyframeRequested = true;
    }

    private void loop(long startTimeUs) {
        int w = mbWidth * 16;
        int h = mbHeight * 16;
        byte[] y = new byte[w * h];
        byte[] u = new byte[w * h / 4];
        byte[] v = new byte[w * h / 4];
        long frameUs = 1_000_000L / fps;
        long next = System.nanoTime() / 1000;
        while (running) {
            long now = System.nanoTime() / 1000;
            if (now < next) {
                try {
                    Thread.sleep((next - now) / 1000, (int) ((next - now) % 1000) * 1000);
                } catch (InterruptedException e) {
                    return;
                }
                continue;
            }
            next += frameUs;
            if (next < now) next = now + frameUs;
            long pts = now - startTimeUs;
            camera.captureFrame(y, u, v, w, h, pts);
            encodeFrame(y, u, v, pts);
        }
    }

    /** Encodes one frame of the padded size (mbWidth*16 x mbHeight*16) and hands it on. */
    public void encodeFrame(byte[] y, byte[] u, byte[] v, long ptsUs) {
        boolean key = keyframeRequested || refY == null || framesSinceKey >= fps;
        credit = Math.min(credit + bitRate / 8 / fps, bitRate / 8);
        // Coded from copies with the zero samples raised to 1, which become the decoder's picture.
        byte[] frame = key ? encodeIdr(raised(y), raised(u), raised(v)) : encodeP(raised(y), raised(u), raised(v));
        credit -= frame.length;
        Listener l = listener;
        if (l == null) return;
        if (key) l.onSpsPps(ByteBuffer.wrap(sps), ByteBuffer.wrap(pps));
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(0, frame.length, ptsUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        l.onVideoData(ByteBuffer.wrap(frame), info);
    }

    public byte[] getSps() {
        return sps;
    }

    public byte[] getPps() {
        return pps;
    }

    private byte[] encodeIdr(byte[] y, byte[] u, byte[] v) {
        keyframeRequested = false;
        framesSinceKey = 1;
        frameNum = 1;
        BitWriter b = new BitWriter();
        b.ue(0);            // first_mb_in_slice
        b.ue(7);            // slice_type: I (all slices)
        b.ue(0);            // pic_parameter_set_id
        b.u(4, 0);          // frame_num
        b.ue(idrId++ & 0xFFFF); // idr_pic_id
        b.bit(0);           // no_output_of_prior_pics_flag
        b.bit(0);           // long_term_reference_flag
        b.se(0);            // slice_qp_delta
        b.ue(1);            // disable_deblocking_filter_idc
        boolean[] pcm = new boolean[mbWidth * mbHeight];
        for (int my = 0; my < mbHeight; my++) {
            for (int mx = 0; mx < mbWidth; mx++) {
                if (my > 0 && (predicted(y, u, v, mx, my) || b.size() + 384 > credit)) {
                    writePredicted(b, 1, pcm, y, u, v, mx, my);
                } else {
                    b.ue(25);   // mb_type I_PCM
                    writePcm(b, y, u, v, mx, my);
                    pcm[my * mbWidth + mx] = true;
                }
            }
        }
        b.trailing();
        keepReference(y, u, v);
        return nal(0x65, b.toByteArray());
    }

    private byte[] encodeP(byte[] y, byte[] u, byte[] v) {
        framesSinceKey++;
        BitWriter b = new BitWriter();
        b.ue(0);            // first_mb_in_slice
        b.ue(5);            // slice_type: P (all slices)
        b.ue(0);            // pic_parameter_set_id
        b.u(4, frameNum & 0xF); // frame_num
        frameNum++;
        b.bit(0);           // num_ref_idx_active_override_flag
        b.bit(0);           // ref_pic_list_modification_flag_l0
        b.bit(0);           // adaptive_ref_pic_marking_mode_flag
        b.se(0);            // slice_qp_delta
        b.ue(1);            // disable_deblocking_filter_idc
        int skipRun = 0;
        boolean[] pcm = new boolean[mbWidth * mbHeight];
        for (int my = 0; my < mbHeight; my++) {
            for (int mx = 0; mx < mbWidth; mx++) {
                boolean predicted = my > 0 && predicted(y, u, v, mx, my);
                if (sameAsReference(y, u, v, mx, my) || !predicted && b.size() + 384 > credit) {
                    fillMb(refY, y, 16, mx, my, false);
                    fillMb(refU, u, 8, mx, my, false);
                    fillMb(refV, v, 8, mx, my, false);
                    skipRun++;
                } else {
                    b.ue(skipRun);
                    skipRun = 0;
                    if (predicted) {
                        writePredicted(b, 6, pcm, y, u, v, mx, my);
                    } else {
                        b.ue(30);   // mb_type I_PCM in a P slice (5 + 25)
                        writePcm(b, y, u, v, mx, my);
                        pcm[my * mbWidth + mx] = true;
                    }
                }
            }
        }
        if (skipRun > 0) b.ue(skipRun);
        b.trailing();
        keepReference(y, u, v);
        return nal(0x41, b.toByteArray());
    }

    private void writePcm(BitWriter b, byte[] y, byte[] u, byte[] v, int mx, int my) {
        b.alignZero();      // pcm_alignment_zero_bit
        int w = mbWidth * 16;
        byte[] mb = new byte[384];
        int k = 0;
        for (int row = 0; row < 16; row++) {
            System.arraycopy(y, (my * 16 + row) * w + mx * 16, mb, k, 16);
            k += 16;
        }
        int cw = w / 2;
        for (byte[] plane : new byte[][]{u, v}) {
            for (int row = 0; row < 8; row++) {
                System.arraycopy(plane, (my * 8 + row) * cw + mx * 8, mb, k, 8);
                k += 8;
            }
        }
        // Older decoders reject PCM samples of 0.
        for (int i = 0; i < mb.length; i++) if (mb[i] == 0) mb[i] = 1;
        b.bytes(mb, 0, mb.length);
    }

    /**
     * I_16x16 with vertical prediction (luma and chroma) and no residual (mbType 1 in an I slice, 6 in
     * a P slice): the macroblock repeats the row above it, which it becomes in y/u/v.
     */
    private void writePredicted(BitWriter b, int mbType, boolean[] pcm, byte[] y, byte[] u, byte[] v, int mx, int my) {
        b.ue(mbType);
        b.ue(2);            // intra_chroma_pred_mode: vertical
        b.se(0);            // mb_qp_delta
        // Intra16x16DCLevel with no coefficient: the coeff_token table follows nC, an I_PCM neighbour counting 16.
        int above = pcm[(my - 1) * mbWidth + mx] ? 16 : 0;
        int nC = mx > 0 ? ((pcm[my * mbWidth + mx - 1] ? 16 : 0) + above + 1) >> 1 : above;
        if (nC < 2) b.bit(1); else b.u(6, 3);
        fillMb(y, y, 16, mx, my, true);
        fillMb(u, u, 8, mx, my, true);
        fillMb(v, v, 8, mx, my, true);
    }

    /** Fills macroblock (mx, my), size samples square, of dst from src: the same rows, or with above the row above repeated. */
    private void fillMb(byte[] src, byte[] dst, int size, int mx, int my, boolean above) {
        int w = mbWidth * size;
        for (int row = 0; row < size; row++) {
            System.arraycopy(src, (above ? my * size - 1 : my * size + row) * w + mx * size, dst, (my * size + row) * w + mx * size, size);
        }
    }

    /** True when every row of the macroblock equals the row above it (luma and chroma). */
    private boolean predicted(byte[] y, byte[] u, byte[] v, int mx, int my) {
        int w = mbWidth * 16;
        int above = (my * 16 - 1) * w + mx * 16;
        for (int row = 0; row < 16; row++) {
            int off = (my * 16 + row) * w + mx * 16;
            if (!Arrays.equals(y, off, off + 16, y, above, above + 16)) return false;
        }
        int cw = w / 2;
        int aboveC = (my * 8 - 1) * cw + mx * 8;
        for (int row = 0; row < 8; row++) {
            int off = (my * 8 + row) * cw + mx * 8;
            if (!Arrays.equals(u, off, off + 8, u, aboveC, aboveC + 8)) return false;
            if (!Arrays.equals(v, off, off + 8, v, aboveC, aboveC + 8)) return false;
        }
        return true;
    }

    private boolean sameAsReference(byte[] y, byte[] u, byte[] v, int mx, int my) {
        int w = mbWidth * 16;
        for (int row = 0; row < 16; row++) {
            int off = (my * 16 + row) * w + mx * 16;
            if (!Arrays.equals(y, off, off + 16, refY, off, off + 16)) return false;
        }
        int cw = w / 2;
        for (int row = 0; row < 8; row++) {
            int off = (my * 8 + row) * cw + mx * 8;
            if (!Arrays.equals(u, off, off + 8, refU, off, off + 8)) return false;
            if (!Arrays.equals(v, off, off + 8, refV, off, off + 8)) return false;
        }
        return true;
    }

    /** y/u/v hold what the decoder shows (each macroblock filled as coded), so they are the reference. */
    private void keepReference(byte[] y, byte[] u, byte[] v) {
        refY = y;
        refU = u;
        refV = v;
    }

    /** A copy with the zero samples raised to 1, as written. */
    private static byte[] raised(byte[] plane) {
        byte[] p = plane.clone();
        for (int i = 0; i < p.length; i++) if (p[i] == 0) p[i] = 1;
        return p;
    }

    private byte[] buildSps() {
        BitWriter b = new BitWriter();
        b.u(8, 66);         // profile_idc: Baseline
        b.u(8, 0xC0);       // constraint_set0 and set1 flags
        int mbs = mbWidth * mbHeight;
        b.u(8, mbs <= 1620 ? 30 : mbs <= 3600 ? 31 : mbs <= 8192 ? 40 : 51); // level_idc
        b.ue(0);            // seq_parameter_set_id
        b.ue(0);            // log2_max_frame_num_minus4
        b.ue(2);            // pic_order_cnt_type: output order is decode order
        b.ue(1);            // max_num_ref_frames
        b.bit(0);           // gaps_in_frame_num_value_allowed_flag
        b.ue(mbWidth - 1);
        b.ue(mbHeight - 1);
        b.bit(1);           // frame_mbs_only_flag
        b.bit(1);           // direct_8x8_inference_flag
        int cropRight = mbWidth * 16 - width;
        int cropBottom = mbHeight * 16 - height;
        if (cropRight != 0 || cropBottom != 0) {
            b.bit(1);
            b.ue(0);
            b.ue(cropRight / 2);
            b.ue(0);
            b.ue(cropBottom / 2);
        } else {
            b.bit(0);
        }
        b.bit(0);           // vui_parameters_present_flag
        b.trailing();
        return b.toByteArray();
    }

    private byte[] buildPps() {
        BitWriter b = new BitWriter();
        b.ue(0);            // pic_parameter_set_id
        b.ue(0);            // seq_parameter_set_id
        b.bit(0);           // entropy_coding_mode_flag: CAVLC
        b.bit(0);           // bottom_field_pic_order_in_frame_present_flag
        b.ue(0);            // num_slice_groups_minus1
        b.ue(0);            // num_ref_idx_l0_default_active_minus1
        b.ue(0);            // num_ref_idx_l1_default_active_minus1
        b.bit(0);           // weighted_pred_flag
        b.u(2, 0);          // weighted_bipred_idc
        b.se(0);            // pic_init_qp_minus26
        b.se(0);            // pic_init_qs_minus26
        b.se(0);            // chroma_qp_index_offset
        b.bit(1);           // deblocking_filter_control_present_flag
        b.bit(0);           // constrained_intra_pred_flag
        b.bit(0);           // redundant_pic_cnt_present_flag
        b.trailing();
        return b.toByteArray();
    }

    /** Start code, NAL header, then the payload with emulation prevention bytes. */
    static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(rbsp.length + rbsp.length / 64 + 8);
        out.write(0);
        out.write(0);
        out.write(0);
        out.write(1);
        out.write(header);
        int zeros = 0;
        for (byte value : rbsp) {
            int x = value & 0xFF;
            if (zeros >= 2 && x <= 3) {
                out.write(3);
                zeros = 0;
            }
            out.write(x);
            zeros = x == 0 ? zeros + 1 : 0;
        }
        return out.toByteArray();
    }
}
