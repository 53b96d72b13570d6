/*
 * Recycles iterators over lists of layer settings: an iterator that reaches its end puts itself
 * into a shared static array of 1000 slots, and iterator() takes the first parked one before
 * building a new one. Each iterator records the list size when it is handed out and fetches items
 * by index, and every slot change happens under the pool array's monitor.
 */
package app.state;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import ly.img.android.pesdk.backend.model.state.AbsLayerSettings;

public final class SettingsPoolList extends ArrayList<AbsLayerSettings> {

    // Exhausted iterators are parked here and handed out again by iterator().
    public static final PooledIterator[] pool = new PooledIterator[1000];

    @Override
    public final Iterator<AbsLayerSettings> iterator() {
        PooledIterator iterator = null;
        synchronized (pool) {
            for (int i = 0; i < pool.length && iterator == null; i++) {

                iterator = pool[i];
                if (iterator != null) {
                    pool[i] = null;
                    // Slots are filled only by hasNext after it sets available, so any other
                    // iterator found here is dropped and the scan continues.
                    if (!iterator.available) {
                        iterator = null;
                        continue;
                    }
                    iterator.available = false;
                    iterator.owner = this;
                    // The size is captured now, so items added or removed during iteration are not
                    // seen by hasNext.
                    iterator.listSize = this.size();
                    iterator.index = 0;
                    return iterator;
                }
            }
        }
        // Reached when no parked iterator was found; the new one enters the pool only after it is
        // exhausted.
        iterator = new PooledIterator(this);

        return iterator;
    }


    public static final class PooledIterator implements Iterator {
        /**
         * True while parked in the pool or after being parked once; false while in use.
         */
        public volatile boolean available = false;
        public SettingsPoolList owner;
        public int listSize = 0;
        public int index = 0;

        public PooledIterator(SettingsPoolList list) {
            owner = list;
            listSize = list.size();
            index = 0;
        }

        @Override
        public final boolean hasNext() {
            if (index < listSize) {
                return true;
            } else if (!available) {
                synchronized (pool) {
                    available = true;
                    owner = null;

                    boolean addToPool = false;
                    for (int i = 0; !addToPool && i < pool.length; i++) {
                        if (pool[i] == null) {
                            addToPool = true;
                            pool[i] = this;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public final Object next() {
            AbstractList list = owner;
            if (list != null) {
                return (AbsLayerSettings) list.get(index++);
            } else {
                // The owner is null only after hasNext has parked this iterator.
                return null;
            }
        }
    }
}
