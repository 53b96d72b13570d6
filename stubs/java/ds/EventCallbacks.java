// Stand-in names: the editor SDK's event call under its other name (same as imagesizes.CallRegistry.Call).
package ds;

import imagesizes.CallRegistry;

public interface EventCallbacks {
    interface Callback extends CallRegistry.Call {
    }
}
