/*
 * Base for socket clients: connect resolves the host, opens a socket from the default factory with
 * no connect or read timeout, and wraps its streams in a line reader and buffered writer using the
 * subclass's encoding. It then reads the server's first reply, reads once more if that reply's
 * code is in the 1xx range, and calls onConnected. notifyEnd calls onEnd on each listener in the
 * command client's payload. Both methods cast this to a ku subclass, so they work only on
 * instances of those types.
 */
package events;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.EventListener;

import javax.net.ServerSocketFactory;
import javax.net.SocketFactory;

public abstract class SocketClient {

    public static final SocketFactory defaultSocketFactory = SocketFactory.getDefault();
    public static final ServerSocketFactory defaultServerSocketFactory = ServerSocketFactory.getDefault();
    public final SocketFactory socketFactory;
    public final ServerSocketFactory serverSocketFactory;
    public Socket socket_;
    public InputStream inputStream_;
    public OutputStream outputStream_;

    public SocketClient() {
        Charset.defaultCharset();
        this.socket_ = null;
        this.inputStream_ = null;
        this.outputStream_ = null;
        this.socketFactory = defaultSocketFactory;
        this.serverSocketFactory = defaultServerSocketFactory;
    }

    public final void notifyEnd(final int resultCode) {

        final Payload eventHandler = ((ku.CommandClient) this).payload;

        // With no listeners registered, no event is built and nothing is called.
        if (eventHandler.listeners.items.size() > 0) {
            final ClientEvent evt = new ClientEvent(eventHandler.source, 0);
            for (final EventListener listener : eventHandler.listeners) {
                ((ClientListener) listener).onEnd();
            }
        }
    }

    public final void connect(final int port, final String host) throws IOException {
        final InetAddress addr = InetAddress.getByName(host);
        final InetSocketAddress remote = new InetSocketAddress(addr, port);
        // Zero means the connect waits with no time limit.
        final int connectTimeout = 0;

        this.socket_ = this.socketFactory.createSocket();
        this.socket_.connect(remote, connectTimeout);
        final ku.ReplyClient c = (ku.ReplyClient) this;

        // Zero read timeout: reads block until data arrives or the socket closes.
        final int soTimeout = 0;
        this.socket_.setSoTimeout(soTimeout);

        this.inputStream_ = this.socket_.getInputStream();
        this.outputStream_ = this.socket_.getOutputStream();

        c.reader = new mu.LineReader(new InputStreamReader(c.inputStream_, c.encoding));
        c.writer = new BufferedWriter(new OutputStreamWriter(c.outputStream_, c.encoding));

        c.readReply();
        // A first reply code of 120, for example, leads to a second readReply, while 220 goes
        // straight to onConnected.
        int i = c.replyCode;

        if (i >= 100 && i < 200) {
            // A preliminary (1xx) reply is followed by the final one
            c.readReply();
        }

        c.onConnected();
    }
}
