// Stand-in for the speed-test server the app names by URL (default https://lille.testdebit.info/): an HTTP server on 127.0.0.1.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * A GET on any path answers with size random bytes (the download a speed test measures); a POST
 * or PUT reads the whole body it is sent and answers 200. Point the app at it with the system
 * property swishlive.speedtest.url = baseUrl().
 */
public final class SpeedTestServer implements AutoCloseable {
    private final ServerSocket socket;
    private final int size;
    private final Thread thread;

    public SpeedTestServer(int size) throws IOException {
        this.size = size;
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        thread = new Thread(this::serve, "speed-test-standin");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                handle(client);
            } catch (IOException e) {
                // a closed server or a client that went away: wait for the next one
            }
        }
    }

    private void handle(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        String request = reader.readLine();
        if (request == null) return;
        long contentLength = 0;
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            if (line.toLowerCase().startsWith("content-length:")) contentLength = Long.parseLong(line.substring(15).trim());
        }
        OutputStream out = client.getOutputStream();
        if (request.startsWith("GET")) {
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: " + size
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            byte[] chunk = new byte[64 * 1024];
            new Random().nextBytes(chunk);
            for (int sent = 0; sent < size; sent += chunk.length) out.write(chunk, 0, Math.min(chunk.length, size - sent));
        } else {
            for (long read = 0; read < contentLength && reader.read() != -1; read++) { }
            out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        out.flush();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
