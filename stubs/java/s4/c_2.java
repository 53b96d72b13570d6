// Stand-in for the remote logging SDK's switches (not served): a, whether remote logging is on (off), b, its level.
package s4;

import java.util.concurrent.atomic.AtomicBoolean;

public class c_2 {
    public static final AtomicBoolean a = new AtomicBoolean(false);
    public static int b;
}
