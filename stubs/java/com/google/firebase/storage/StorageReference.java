// Stand-in for the Firebase SDK (firebase-storage, not served here), written for this project.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandIn;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** An object path in a bucket; the object is the file StandIn.storageDir()/bucket/path. */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        if (pathString == null || pathString.isEmpty()) {
            throw new IllegalArgumentException("childName cannot be null or empty");
        }
        StringBuilder joined = new StringBuilder();
        for (String segment : (path + "/" + pathString).split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(storage, joined.toString());
    }

    public Task<Void> delete() {
        if (StandIn.offline) {
            return Tasks.forException(StorageException.offline());
        }
        File file = file();
        if (!file.isFile() || !file.delete()) {
            return Tasks.forException(StorageException.notFound());
        }
        return Tasks.forResult(null);
    }

    /** Copies the file (file: or content: Uri) into the bucket, replacing an object of the same path. */
    public UploadTask putFile(Uri uri) {
        // Copies on the calling thread and returns a task that is already finished, whereas the
        // SDK uploads in the background and reports progress as it goes.
        if (StandIn.offline) {
            return new UploadTask(Tasks.forException(StorageException.offline()));
        }
        File target = file();
        try (InputStream in = open(uri)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "An unknown error occurred, please check the HTTP result code and inner exception for server response.", e)));
        }
        return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
    }

    /** The object's file URI. */
    public Task<Uri> getDownloadUrl() {
        if (StandIn.offline) {
            return Tasks.forException(StorageException.offline());
        }
        // Gives a file: URI of the local copy, not the https download URL the SDK gets from the
        // server.
        File file = file();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file)) : Tasks.forException(StorageException.notFound());
    }

    private File file() {
        return new File(new File(StandIn.storageDir(), storage.bucket), path);
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(uri.getPath());
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            InputStream in = app == null ? null : ((Context) app).getContentResolver().openInputStream(uri);
            if (in != null) {
                return in;
            }
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
        throw new IOException("Cannot read " + uri);
    }
}
