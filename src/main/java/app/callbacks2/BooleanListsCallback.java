/*
 * Single-method callback that passes an error flag and two raw lists, pro before weak.
 */
package app.callbacks2;

import java.util.ArrayList;

public interface BooleanListsCallback {
    void onLists(boolean error, ArrayList pro, ArrayList weak);
}
