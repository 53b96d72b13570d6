// Stands for the phone's GPU where the image cropper asks it for its largest texture: the cropper asks through the
// platform's EGL (EGLContext.getEGL), native and loaded outside Robolectric's sandbox, so its BitmapUtils gets the answer.
package com.velvetro.swishLive;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A common phone GPU's 4096-pixel textures. */
@Implements(className = "com.canhub.cropper.BitmapUtils", isInAndroidSdk = false)
public class PhoneGpu {
    @Implementation
    protected int getMaxTextureSize() {
        return 4096;
    }
}
