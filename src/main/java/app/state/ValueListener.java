/*
 * Receives values of type T and exposes a j_2 helper.
 */
package app.state;

import ly.img.android.pesdk.utils.j_2;

public interface ValueListener<T> {
    void setValue(T value);
    j_2 getHelper();
}
