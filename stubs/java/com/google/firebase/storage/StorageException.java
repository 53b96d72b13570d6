// Stand-in for the Firebase SDK (firebase-storage, not served here), written for this project.
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

/** A Storage error with the SDK's error code. */
public class StorageException extends FirebaseException {
    public static final int ERROR_UNKNOWN = -13000;
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;
    public static final int ERROR_RETRY_LIMIT_EXCEEDED = -13030;

    private final int errorCode;

    StorageException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    static StorageException notFound() {
        return new StorageException(ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null);
    }

    static StorageException offline() {
        return new StorageException(ERROR_RETRY_LIMIT_EXCEEDED, "The operation retry limit has been exceeded.", null);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
