// Stand-in for the streaming library's RTMP client (RtmpClient): publishes FLV audio/video tags to an RTMP server over TCP.
package client;

import android.util.Log;
import app.media.flv.FlvPacket;
import app.media.flv.FlvType;
import app.stream.ConnectChecker;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.SSLSocketFactory;

/**
 * RTMP publisher: handshake, connect, releaseStream/FCPublish, createStream, publish, @setDataFrame
 * onMetaData, then one audio (type 8) or video (type 9) message per FLV tag, and FCUnpublish plus
 * deleteStream on close. Events go to the ConnectChecker.
 */
public class RtpStreamer {
    public static final String MALFORMED = "Endpoint malformed, should be: rtmp://ip:port/appname/streamname";
    private static final Pattern URL = Pattern.compile("^(rtmps?)://([^/:]+)(?::(\\d+))?/(.+)$");
    private static final int OUT_CHUNK_SIZE = 4096;
    private static final int CSID_CONTROL = 2;
    private static final int CSID_COMMAND = 3;
    private static final int CSID_AUDIO = 4;
    private static final int CSID_DATA = 5;
    private static final int CSID_VIDEO = 6;

    public final String tag = "RtmpClient";
    public final StreamConfig config = new StreamConfig();
    public final Pipeline pipeline;
    public volatile int retries;
    private volatile int maxRetries;
    public volatile Runnable reconnectTask;
    public volatile ScheduledExecutorService executor;
    /** The URL of the last session, for reconnects. */
    public volatile String url;
    /** Connect timeout of the TCP connection, in ms. */
    public int connectTimeoutMs = 5000;

    private final ConnectChecker listener;
    private final BlockingQueue<FlvPacket> queue = new ArrayBlockingQueue<>(400);
    private final Object writeLock = new Object();
    private volatile Socket socket;
    private volatile OutputStream out;
    private volatile Thread sessionThread;
    private volatile Thread senderThread;
    private volatile boolean closing;
    private volatile boolean published;
    private volatile int streamId;
    private volatile String streamName;
    private int transactionId;
    private long bytesRead;
    private long lastAck;
    private long ackWindow = 2500000;
    private int inChunkSize = 128;
    private final Map<Integer, ChunkState> chunkStates = new HashMap<>();
    private long droppedPackets;

    public RtpStreamer(ConnectChecker listener) {
        this.listener = listener;
        this.pipeline = new Pipeline(this::enqueue);
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    /** Retries are allowed once a retry count was set. */
    public boolean getCanRetry() {
        return maxRetries > 0;
    }

    public boolean isStreaming() {
        return published;
    }

    public long getDroppedPackets() {
        return droppedPackets;
    }

    /** Connects and publishes on a thread of its own; the ConnectChecker hears how it went. */
    public synchronized void startSession(String endpoint, boolean isRetry) {
        this.url = endpoint;
        closing = false;
        Thread thread = new Thread(() -> runSession(endpoint, isRetry), "rtmp-session");
        sessionThread = thread;
        thread.start();
    }

    /** Ends the stream (FCUnpublish, deleteStream) and the connection; clear also forgets the retries and tells onDisconnect. */
    public void close(boolean clear) {
        closing = true;
        boolean wasConnected = socket != null;
        if (published) {
            try {
                sendCommand(CSID_COMMAND, 0, "FCUnpublish", nextTransaction(), null, streamName);
                sendCommand(CSID_COMMAND, 0, "deleteStream", nextTransaction(), null, (double) streamId);
            } catch (IOException e) {
                Log.w(tag, "close: " + e.getMessage());
            }
        }
        published = false;
        pipeline.reset();
        queue.clear();
        Thread sender = senderThread;
        senderThread = null;
        if (sender != null) sender.interrupt();
        closeSocket();
        Thread session = sessionThread;
        if (session != null && session != Thread.currentThread()) {
            try {
                session.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (clear) {
            retries = 0;
            maxRetries = 0;
            if (wasConnected) listener.onDisconnect();
        }
    }

    private void enqueue(FlvPacket packet) {
        if (!pipeline.ready) return;
        if (packet.getType() == FlvType.AUDIO && config.audioDisabled) return;
        if (packet.getType() == FlvType.VIDEO && config.videoDisabled) return;
        if (!queue.offer(packet)) droppedPackets++;
    }

    private void runSession(String endpoint, boolean isRetry) {
        Matcher m = URL.matcher(endpoint == null ? "" : endpoint);
        if (!m.matches() || !m.group(4).contains("/") || m.group(4).endsWith("/")) {
            listener.onConnectionFailed(MALFORMED);
            return;
        }
        boolean secure = m.group(1).equals("rtmps");
        String host = m.group(2);
        int port = m.group(3) != null ? Integer.parseInt(m.group(3)) : (secure ? 443 : 1935);
        String path = m.group(4);
        int slash = path.lastIndexOf('/');
        String app = path.substring(0, slash);
        streamName = path.substring(slash + 1);
        String tcUrl = m.group(1) + "://" + host + (m.group(3) != null ? ":" + port : "") + "/" + app;
        listener.onConnectionStarted(endpoint);
        try {
            Socket s = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            s.connect(new InetSocketAddress(host, port), connectTimeoutMs);
            s.setTcpNoDelay(true);
            socket = s;
            if (closing) {
                closeSocket();
                return;
            }
            InputStream in = new BufferedInputStream(s.getInputStream());
            out = new BufferedOutputStream(s.getOutputStream(), 64 * 1024);
            synchronized (this) {
                bytesRead = 0;
                lastAck = 0;
                inChunkSize = 128;
                chunkStates.clear();
                transactionId = 0;
            }
            handshake(in);
            publish(in, app, tcUrl);
            published = true;
            pipeline.ready = true;
            Thread sender = new Thread(this::sendLoop, "rtmp-sender");
            senderThread = sender;
            sender.start();
            listener.onConnectionSuccess();
            readLoop(in);
        } catch (AuthException e) {
            closeSocket();
            listener.onAuthError();
        } catch (IOException | RuntimeException e) {
            if (closeAfterFailure()) {
                String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
                listener.onConnectionFailed("Error configure stream, " + message);
            }
        }
    }

    /** Closes after a failure; true for the first thread to report it, so a failure is reported once. */
    private synchronized boolean closeAfterFailure() {
        if (closing) return false;
        closing = true;
        published = false;
        pipeline.reset();
        queue.clear();
        Thread sender = senderThread;
        senderThread = null;
        if (sender != null) sender.interrupt();
        closeSocket();
        return true;
    }

    private void closeSocket() {
        Socket s = socket;
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void handshake(InputStream in) throws IOException {
        byte[] c1 = new byte[1536];
        new Random().nextBytes(c1);
        int time = (int) (System.currentTimeMillis() / 1000);
        c1[0] = (byte) (time >>> 24);
        c1[1] = (byte) (time >>> 16);
        c1[2] = (byte) (time >>> 8);
        c1[3] = (byte) time;
        c1[4] = c1[5] = c1[6] = c1[7] = 0;
        synchronized (writeLock) {
            out.write(0x03);
            out.write(c1);
            out.flush();
        }
        int version = in.read();
        if (version < 0) throw new EOFException("server closed during handshake");
        if (version != 0x03) throw new IOException("unsupported RTMP version " + version);
        byte[] s1 = readFully(in, 1536);
        synchronized (writeLock) {
            out.write(s1);
            out.flush();
        }
        readFully(in, 1536);
    }

    private void publish(InputStream in, String app, String tcUrl) throws IOException {
        sendControl(1, intBytes(OUT_CHUNK_SIZE));
        Map<String, Object> connect = new LinkedHashMap<>();
        connect.put("app", app);
        connect.put("flashVer", "FMLE/3.0 (compatible; FMSc/1.0)");
        connect.put("type", "nonprivate");
        connect.put("tcUrl", tcUrl);
        double connectId = nextTransaction();
        sendCommand(CSID_COMMAND, 0, "connect", connectId, connect);
        awaitResult(in, connectId);
        sendCommand(CSID_COMMAND, 0, "releaseStream", nextTransaction(), null, streamName);
        sendCommand(CSID_COMMAND, 0, "FCPublish", nextTransaction(), null, streamName);
        double createId = nextTransaction();
        sendCommand(CSID_COMMAND, 0, "createStream", createId, null);
        List<Object> created = awaitResult(in, createId);
        streamId = created.size() > 3 && created.get(3) instanceof Double ? ((Double) created.get(3)).intValue() : 1;
        sendCommand(CSID_COMMAND, streamId, "publish", nextTransaction(), null, streamName, "live");
        awaitPublishStart(in);
        Amf0.EcmaArray meta = new Amf0.EcmaArray();
        meta.put("duration", 0.0);
        if (!config.videoDisabled) {
            meta.put("width", (double) config.width);
            meta.put("height", (double) config.height);
            meta.put("videocodecid", 7.0);
            meta.put("videodatarate", config.videoBitrate / 1024.0);
            // The frame rate in the metadata is fixed at 30 here, whatever rate the encoder runs
            // at. The library's RtmpClient sends the rate that was set with its setFps.
            meta.put("framerate", 30.0);
        }
        if (!config.audioDisabled) {
            meta.put("audiocodecid", 10.0);
            meta.put("audiodatarate", config.audioBitrate / 1024.0);
            meta.put("audiosamplerate", (double) pipeline.audioConfig.getSampleRate());
            meta.put("audiosamplesize", 16.0);
            meta.put("stereo", pipeline.audioConfig.getChannelCount() == 2);
        }
        writeMessage(CSID_DATA, 18, streamId, 0, Amf0.encode("@setDataFrame", "onMetaData", meta));
    }

    private List<Object> awaitResult(InputStream in, double id) throws IOException {
        while (true) {
            Message msg = readMessage(in);
            if (!handleControl(msg) && msg.type == 20) {
                List<Object> values = Amf0.decodeAll(msg.payload);
                String name = String.valueOf(values.get(0));
                double txn = values.size() > 1 && values.get(1) instanceof Double ? (Double) values.get(1) : -1;
                if (txn == id && name.equals("_result")) return values;
                if (txn == id && name.equals("_error")) {
                    String description = describe(values);
                    // This stub takes no user or password and never answers an authentication
                    // challenge. Any _error whose code or description contains "auth" goes
                    // straight to onAuthError. The library's RtmpClient can retry the connect with
                    // the credentials given to setAuthorization.
                    if (description.toLowerCase().contains("auth")) throw new AuthException(description);
                    throw new IOException(description);
                }
            }
        }
    }

    private void awaitPublishStart(InputStream in) throws IOException {
        while (true) {
            Message msg = readMessage(in);
            if (handleControl(msg) || msg.type != 20) continue;
            List<Object> values = Amf0.decodeAll(msg.payload);
            if (!"onStatus".equals(values.get(0))) continue;
            Map<?, ?> info = values.size() > 3 && values.get(3) instanceof Map ? (Map<?, ?>) values.get(3) : new HashMap<>();
            String code = String.valueOf(info.get("code"));
            if ("NetStream.Publish.Start".equals(code)) return;
            if ("error".equals(info.get("level"))) throw new IOException(code + ": " + info.get("description"));
        }
    }

    private static String describe(List<Object> values) {
        for (Object v : values) {
            if (v instanceof Map) {
                Object d = ((Map<?, ?>) v).get("description");
                Object c = ((Map<?, ?>) v).get("code");
                if (d != null || c != null) return c + ": " + d;
            }
        }
        return "connect refused by server";
    }

    private void readLoop(InputStream in) throws IOException {
        while (!closing) {
            Message msg = readMessage(in);
            if (handleControl(msg)) continue;
            if (msg.type == 20) {
                List<Object> values = Amf0.decodeAll(msg.payload);
                if ("onStatus".equals(values.get(0)) && values.size() > 3 && values.get(3) instanceof Map) {
                    Map<?, ?> info = (Map<?, ?>) values.get(3);
                    if ("error".equals(info.get("level"))) throw new IOException(info.get("code") + ": " + info.get("description"));
                }
            }
        }
    }

    /** Protocol control and user control messages; true when msg was one. */
    private boolean handleControl(Message msg) throws IOException {
        switch (msg.type) {
            case 1:
                synchronized (this) {
                    inChunkSize = readInt(msg.payload, 0) & 0x7FFFFFFF;
                }
                return true;
            case 3:
                return true;
            case 4: {
                int event = ((msg.payload[0] & 0xFF) << 8) | (msg.payload[1] & 0xFF);
                if (event == 6) {
                    byte[] pong = new byte[6];
                    pong[1] = 7;
                    System.arraycopy(msg.payload, 2, pong, 2, 4);
                    writeMessage(CSID_CONTROL, 4, 0, 0, pong);
                }
                return true;
            }
            case 5:
                synchronized (this) {
                    ackWindow = readInt(msg.payload, 0) & 0xFFFFFFFFL;
                }
                return true;
            case 6:
                return true;
            default:
                return false;
        }
    }

    private void sendLoop() {
        try {
            while (!Thread.currentThread().isInterrupted() && published) {
                FlvPacket packet = queue.poll(200, TimeUnit.MILLISECONDS);
                if (packet == null) continue;
                boolean audio = packet.getType() == FlvType.AUDIO;
                writeMessage(audio ? CSID_AUDIO : CSID_VIDEO, audio ? 8 : 9, streamId, packet.getTimeStamp(),
                        packet.getBuffer(), packet.getLength());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            if (closeAfterFailure()) listener.onConnectionFailed("Error send packet, " + e.getMessage());
        }
    }

    private double nextTransaction() {
        synchronized (this) {
            return ++transactionId;
        }
    }

    private void sendControl(int type, byte[] payload) throws IOException {
        writeMessage(CSID_CONTROL, type, 0, 0, payload);
    }

    private void sendCommand(int csid, int messageStreamId, String name, Object... args) throws IOException {
        Object[] values = new Object[args.length + 1];
        values[0] = name;
        System.arraycopy(args, 0, values, 1, args.length);
        writeMessage(csid, 20, messageStreamId, 0, Amf0.encode(values));
    }

    private void writeMessage(int csid, int type, int messageStreamId, long timestamp, byte[] payload) throws IOException {
        writeMessage(csid, type, messageStreamId, timestamp, payload, payload.length);
    }

    /** One message: a type 0 chunk header, then type 3 headers every OUT_CHUNK_SIZE bytes. */
    public void writeMessage(int csid, int type, int messageStreamId, long timestamp, byte[] payload, int length) throws IOException {
        OutputStream o = out;
        if (o == null) throw new IOException("not connected");
        byte[] header = chunkHeader(csid, type, messageStreamId, timestamp, length);
        boolean extended = timestamp >= 0xFFFFFF;
        synchronized (writeLock) {
            o.write(header);
            int offset = 0;
            while (true) {
                int n = Math.min(OUT_CHUNK_SIZE, length - offset);
                o.write(payload, offset, n);
                offset += n;
                if (offset >= length) break;
                o.write(0xC0 | csid);
                if (extended) o.write(intBytes((int) timestamp));
            }
            o.flush();
        }
    }

    /** The type 0 header of a message on chunk stream csid (2..63). */
    public static byte[] chunkHeader(int csid, int type, int messageStreamId, long timestamp, int length) {
        ByteArrayOutputStream h = new ByteArrayOutputStream(16);
        h.write(csid & 0x3F);
        boolean extended = timestamp >= 0xFFFFFF;
        int ts = extended ? 0xFFFFFF : (int) timestamp;
        h.write(ts >>> 16);
        h.write(ts >>> 8);
        h.write(ts);
        h.write(length >>> 16);
        h.write(length >>> 8);
        h.write(length);
        h.write(type);
        h.write(messageStreamId);
        h.write(messageStreamId >>> 8);
        h.write(messageStreamId >>> 16);
        h.write(messageStreamId >>> 24);
        if (extended) h.write(intBytes((int) timestamp), 0, 4);
        return h.toByteArray();
    }

    private static final class ChunkState {
        long timestamp;
        long delta;
        int length;
        int type;
        int streamId;
        boolean extended;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
    }

    private static final class Message {
        final int type;
        final byte[] payload;

        Message(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }
    }

    private static final class AuthException extends IOException {
        AuthException(String message) {
            super(message);
        }
    }

    private Message readMessage(InputStream in) throws IOException {
        while (true) {
            int b = readByte(in);
            int fmt = b >>> 6;
            int csid = b & 0x3F;
            if (csid == 0) csid = 64 + readByte(in);
            else if (csid == 1) csid = 64 + readByte(in) + (readByte(in) << 8);
            ChunkState st = chunkStates.computeIfAbsent(csid, k -> new ChunkState());
            boolean starting = st.data.size() == 0;
            if (fmt <= 2) {
                long ts = read3(in);
                if (fmt <= 1) {
                    st.length = (int) read3(in);
                    st.type = readByte(in);
                    if (fmt == 0) {
                        st.streamId = readByte(in) | (readByte(in) << 8) | (readByte(in) << 16) | (readByte(in) << 24);
                    }
                }
                st.extended = ts == 0xFFFFFF;
                if (st.extended) ts = readInt(readFully(in, 4), 0) & 0xFFFFFFFFL;
                if (fmt == 0) {
                    st.timestamp = ts;
                    st.delta = 0;
                } else {
                    st.delta = ts;
                    st.timestamp += ts;
                }
            } else {
                if (st.extended) readFully(in, 4);
                if (starting) st.timestamp += st.delta;
            }
            int n;
            synchronized (this) {
                n = Math.min(inChunkSize, st.length - st.data.size());
            }
            st.data.write(readFully(in, n), 0, n);
            if (st.data.size() >= st.length) {
                byte[] payload = st.data.toByteArray();
                st.data.reset();
                return new Message(st.type, payload);
            }
        }
    }

    private int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) throw new EOFException("connection closed by server");
        countRead(1);
        return b;
    }

    private long read3(InputStream in) throws IOException {
        return ((long) readByte(in) << 16) | (readByte(in) << 8) | readByte(in);
    }

    private byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int r = in.read(b, off, n - off);
            if (r < 0) throw new EOFException("connection closed by server");
            off += r;
        }
        countRead(n);
        return b;
    }

    /** Acknowledges what was received once a window's worth came in. */
    private void countRead(int n) throws IOException {
        long ack = -1;
        synchronized (this) {
            bytesRead += n;
            if (published && bytesRead - lastAck >= ackWindow) {
                lastAck = bytesRead;
                ack = bytesRead;
            }
        }
        if (ack >= 0) sendControl(3, intBytes((int) ack));
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static byte[] intBytes(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}
