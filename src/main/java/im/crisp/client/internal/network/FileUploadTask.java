/*
 * Uploads the content behind a Uri to a URL with an HTTP PUT, on an AsyncTask background thread,
 * then reports the outcome to an UploadCallback. The context and listener are held only through
 * weak references, so the task does not keep them alive. If either has been collected, the upload
 * returns STATUS_NO_CONTEXT or the callback is skipped. The integer result is either the server's
 * HTTP status or one of the local codes, and only exactly 200 counts as success.
 */
package im.crisp.client.internal.network;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import im.crisp.client.internal.util.SystemUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUploadTask extends AsyncTask<Void, Void, Integer> {

    private final WeakReference<Context> contextRef;
    private final Uri fileUri;
    private final URL url;
    private final int contentLength;
    private final String contentType;
    private final WeakReference<UploadCallback> listenerRef;

    // Result is the HTTP status of the upload, or one of the local codes below
    public static final int STATUS_OK = 200;
    /**
     * 512 lies outside the standard HTTP codes. It marks an IOException or IllegalStateException
     * during the upload.
     */
    public static final int STATUS_NETWORK_ERROR = 512;
    /**
     * Also returned when the Uri cannot be opened, so the listener cannot tell this case from a
     * server 404.
     */
    public static final int STATUS_NOT_FOUND = 404;
    public static final int STATUS_NO_CONTEXT = 452;
    public static final int STATUS_CANCELLED = 499;

    public interface UploadCallback {
        void onSuccess();

        void onError(int statusCode);
    }

    public FileUploadTask(Context context, Uri fileUri, URL url, String contentType, int contentLength, UploadCallback listener) {
        this.contextRef = new WeakReference<>(context);
        this.fileUri = fileUri;
        this.url = url;
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public Integer doInBackground(Void... voids) {
        Context context = contextRef.get();
        // The context was already reclaimed, so nothing is opened and the listener receives 452.
        if (context == null) return STATUS_NO_CONTEXT;

        InputStream in = null;
        HttpURLConnection conn = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(fileUri);
            // A null stream from the content resolver is treated like a missing file.
            if (in == null) return STATUS_NOT_FOUND;
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Disposition", "attachment");
            // The length comes from the constructor argument, not from measuring the stream.
            conn.setRequestProperty("Content-Length", Integer.toString(contentLength));
            conn.setRequestProperty("Content-Type", contentType);
            conn.setRequestProperty("User-Agent", SystemUtils.getUserAgent());

            out = conn.getOutputStream();
            // Copy the file in chunks of at most 1 MiB
            int bufferSize = 1048576;
            byte[] buffer = new byte[bufferSize];
            // The loop ends when read returns -1 at end of stream, or returns 0, or when the task
            // is cancelled. For example, if each read fills the buffer, a 2,621,440-byte file goes
            // out as 1,048,576 + 1,048,576 + 524,288 bytes.
            int bytesRead = in.read(buffer, 0, bufferSize);
            while (bytesRead > 0 && !isCancelled()) {
                out.write(buffer, 0, bytesRead);
                bytesRead = in.read(buffer, 0, bufferSize);
            }

            out.flush();

            // After a cancellation mid-copy, the server's response code is never read.
            if (isCancelled()) return STATUS_CANCELLED;

            // Any status other than exactly 200, including another 2xx such as 201, reaches the
            // listener as an error.
            return conn.getResponseCode();
        } catch (FileNotFoundException e) {
            return STATUS_NOT_FOUND;
        } catch (final IOException | IllegalStateException e) {
            return STATUS_NETWORK_ERROR;
        } finally {
            // This block runs on every exit path, including the early returns and the catches.
            // Failures while closing are only logged and do not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) conn.disconnect();
        }
    }

    @Override
    public void onPostExecute(final Integer statusCode) {
        UploadCallback listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            // The boxed Integer is unboxed here, so only the value 200 calls onSuccess.
            if (statusCode == STATUS_OK) {
                listener.onSuccess();
            } else {
                listener.onError(statusCode);
            }
        }
    }

    @Override
    public void onCancelled() {
        UploadCallback listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onError(STATUS_CANCELLED);
        }
    }
}
