// Stand-in for the editor SDK's temp-file bookkeeping of settings lists: a collector of file names and their deletion.
package ly.img.android.pesdk.utils;

import java.io.File;
import java.util.Collection;
import java.util.HashSet;

public final class h1_2 {
    /** While a settings list is written, the temp files its values create are collected here. */
    public static HashSet<String> b = null;

    private h1_2() {
    }

    /** Deletes the named files. */
    public static void d(Collection<String> files) {
        for (String name : files) {
            if (name != null) {
                new File(name).delete();
            }
        }
    }
}
