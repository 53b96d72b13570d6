// Stand-in for Android's HttpsURLConnection (the platform's own HTTP stack), sending through the JVM's: Android sends a
// GET set to chunked streaming (the Facebook SDK sets it on every Graph request) as a plain GET, the JVM's asks for a body.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Keeps the request (method, headers, timeouts, body) as Android's connection does and hands it to the JVM's own
 * HttpsURLConnection when it is sent; a body only goes out with doOutput.
 */
final class AndroidHttpsConnection extends HttpsURLConnection {
    private final URL jvm;
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();
    private HttpsURLConnection sent;

    private AndroidHttpsConnection(URL url, URL jvm) {
        super(url);
        this.jvm = jvm;
    }

    /** https: URLs in this JVM open this connection from now on (once per JVM; a later sandbox finds it set). */
    static void install() throws IOException {
        URL jvm = new URL("https://127.0.0.1/"); // carries the JVM's own https handler
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) {
                    return new AndroidHttpsConnection(url, jvm);
                }
            });
        } catch (Error alreadySet) {
            // set by an earlier Robolectric sandbox of this JVM
        }
    }

    @Override
    public synchronized void connect() throws IOException {
        if (sent != null) return;
        HttpsURLConnection out = (HttpsURLConnection) new URL(jvm, url.toString()).openConnection();
        out.setSSLSocketFactory(getSSLSocketFactory());
        out.setHostnameVerifier(getHostnameVerifier());
        out.setRequestMethod(method);
        out.setConnectTimeout(getConnectTimeout());
        out.setReadTimeout(getReadTimeout());
        out.setInstanceFollowRedirects(getInstanceFollowRedirects());
        getRequestProperties().forEach((key, values) -> values.forEach(value -> out.addRequestProperty(key, value)));
        if (doOutput) {
            out.setDoOutput(true);
            try (OutputStream stream = out.getOutputStream()) {
                body.writeTo(stream);
            }
        }
        sent = out;
        connected = true;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        if (!doOutput) throw new ProtocolException("cannot write to a URLConnection if doOutput=false - call setDoOutput(true)");
        return body;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        connect();
        return sent.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return sent == null ? null : sent.getErrorStream();
    }

    @Override
    public int getResponseCode() throws IOException {
        connect();
        return sent.getResponseCode();
    }

    private HttpsURLConnection received() {
        try {
            connect();
        } catch (IOException e) {
            return null;
        }
        return sent;
    }

    @Override
    public String getHeaderField(String name) {
        return received() == null ? null : sent.getHeaderField(name);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return received() == null ? Map.of() : sent.getHeaderFields();
    }

    @Override
    public void disconnect() {
        if (sent != null) sent.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    @Override
    public String getCipherSuite() {
        return sent.getCipherSuite();
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return sent.getLocalCertificates();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        return sent.getServerCertificates();
    }
}
