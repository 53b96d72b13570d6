/*
 * Holds three untyped values whose contents depend on the constructor used: either a read-write
 * lock and two insertion-ordered maps, or a layout, a button and a recycler view.
 */
package app.ui.binding;

public final class CacheHolder {
    /**
     * The fields are typed Object, so readers must cast each one to whatever the chosen
     * constructor stored in it.
     */
    public final Object lock;
    public final Object entries;
    public final Object index;

    public CacheHolder() {
        lock = new java.util.concurrent.locks.ReentrantReadWriteLock();
        entries = new java.util.LinkedHashMap<>();
        index = new java.util.LinkedHashMap<>();
    }

    public CacheHolder(androidx.constraintlayout.widget.ConstraintLayout lock, android.widget.Button entries, androidx.recyclerview.widget.RecyclerView index) {
        this.lock = lock;
        this.entries = entries;
        this.index = index;
    }
}
