// TLS for the stand-in servers whose clients only speak HTTPS (the Facebook SDK's Graph client, AppAuth's token request).
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.concurrent.TimeUnit;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * One key pair per JVM, made by the JDK's keytool for the name 127.0.0.1 (subject alternative
 * name IP:127.0.0.1); the servers present it and HttpsURLConnection in this JVM trusts it.
 */
public final class StandInTls {
    private static final char[] PASSWORD = "standin".toCharArray();
    private static KeyStore keyStore;
    private static boolean trusted;

    private StandInTls() {
    }

    private static synchronized KeyStore keyStore() throws IOException {
        if (keyStore != null) return keyStore;
        File file = File.createTempFile("standin-tls", ".p12");
        if (!file.delete()) throw new IOException("cannot reuse " + file);
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        try {
            process.getInputStream().readAllBytes();
            if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) throw new IOException("keytool failed");
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
            keyStore = store;
            return store;
        } catch (InterruptedException | java.security.GeneralSecurityException e) {
            throw new IOException(e);
        } finally {
            file.delete();
        }
    }

    static SSLContext serverContext() throws IOException {
        try {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore(), PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** HttpsURLConnection in this JVM trusts the stand-ins' certificate and sends as Android's does from now on. */
    static synchronized void trustInThisJvm() throws IOException {
        if (trusted) return;
        try {
            Certificate certificate = keyStore().getCertificate("standin");
            KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
            trust.load(null, null);
            trust.setCertificateEntry("standin", certificate);
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            AndroidHttpsConnection.install();
            trusted = true;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
