/*
 * start writes a config under a fresh temporary prefix, launches nginx and returns once its port
 * accepts connections. url and recording give the publish address and the file a stream is
 * recorded to, and close stops the process and deletes the prefix, so each instance belongs in
 * try-with-resources.
 */
package client;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Debian's nginx with libnginx-mod-rtmp on 127.0.0.1, started for a test: application "live", which
 * records every stream to recordDir/NAME.flv. Needs the packages nginx and libnginx-mod-rtmp.
 */
public final class NginxRtmp implements AutoCloseable {
    /**
     * Both paths can be overridden with the system properties nginx.bin and nginx.rtmp.module.
     */
    public static final String NGINX = System.getProperty("nginx.bin", "/usr/sbin/nginx");
    public static final String MODULE = System.getProperty("nginx.rtmp.module", "/usr/lib/nginx/modules/ngx_rtmp_module.so");

    public final int port;
    public final File prefix;
    public final File recordDir;
    private final Process process;

    private NginxRtmp(int port, File prefix, File recordDir, Process process) {
        this.port = port;
        this.prefix = prefix;
        this.recordDir = recordDir;
        this.process = process;
    }

    public static boolean available() {
        return new File(NGINX).canExecute() && new File(MODULE).isFile();
    }

    public static NginxRtmp start() throws IOException, InterruptedException {
        if (!available()) {
            throw new AssertionError("nginx with the RTMP module is needed: apt-get install -y nginx libnginx-mod-rtmp");
        }
        int port;
        // Binding port 0 makes the system pick a free port, which is read and then released for
        // nginx to bind.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File prefix = Files.createTempDirectory("nginx-rtmp").toFile();
        File recordDir = new File(prefix, "rec");
        recordDir.mkdirs();
        new File(prefix, "logs").mkdirs();
        // When the tests run as root, user root keeps the worker as root, so it can write into the
        // temporary directories this process created.
        boolean root = "root".equals(System.getProperty("user.name"));
        // daemon off keeps nginx in the foreground, so the started process is the server that
        // close() stops; record_unique off names each recording NAME.flv, the path recording()
        // returns.
        String conf = "load_module " + MODULE + ";\n"
                + (root ? "user root;\n" : "")
                + "daemon off;\nworker_processes 1;\n"
                + "error_log " + prefix + "/logs/error.log info;\npid " + prefix + "/nginx.pid;\n"
                + "events { worker_connections 64; }\n"
                + "rtmp { server { listen 127.0.0.1:" + port + "; chunk_size 4096;\n"
                + "  application live { live on; record all; record_path " + recordDir + "; record_unique off; } } }\n";
        File confFile = new File(prefix, "nginx.conf");
        Files.write(confFile.toPath(), conf.getBytes(StandardCharsets.UTF_8));
        Process process = new ProcessBuilder(NGINX, "-p", prefix.getPath(), "-c", confFile.getPath())
                .redirectErrorStream(true)
                .redirectOutput(new File(prefix, "logs/stdout.log"))
                .start();
        // Tries to connect every 50 ms for up to 10 s; if nginx exits or time runs out, the
        // process is killed and the error log goes into the exception.
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    process.destroyForcibly();
                    throw new IOException("nginx did not start: " + log(prefix));
                }
                Thread.sleep(50);
            }
        }
        return new NginxRtmp(port, prefix, recordDir, process);
    }

    public String url(String streamName) {
        return "rtmp://127.0.0.1:" + port + "/live/" + streamName;
    }

    public File recording(String streamName) {
        return new File(recordDir, streamName + ".flv");
    }

    private static String log(File prefix) {
        try {
            return new String(Files.readAllBytes(new File(prefix, "logs/error.log").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "(no log)";
        }
    }

    @Override
    public void close() throws InterruptedException {
        process.destroy();
        // destroy asks nginx to stop; after 5 s without exit it is killed and waited on for up to
        // 5 s more, before the prefix is removed.
        if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        delete(prefix);
    }

    private static void delete(File f) {
        // listFiles returns null for a plain file, so files are deleted directly and directories
        // only after their contents.
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }
}
