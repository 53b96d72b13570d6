// Stand-in for the streaming library's camera error (com.pedro.encoder.input.video.CameraOpenException).
package com.pedro.encoder.input.video;

public class CameraOpenException extends RuntimeException {
    public CameraOpenException(String message) {
        super(message);
    }
}
