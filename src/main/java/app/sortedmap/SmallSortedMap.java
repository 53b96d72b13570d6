/*
 * Sorted map that stores up to capacity of its smallest entries in a sorted array list and the
 * rest in a TreeMap overflow. Every read or write tries binarySearch on the list first and falls
 * back to the overflow map. put evicts the list's largest entry into the overflow when the list is
 * full, and removeAt refills the list with the overflow's smallest entry, which keeps every list
 * key below every overflow key. The entry set view and its iterator walk the list first, then the
 * overflow, and all mutators go through checkMutable, which throws once readOnly is set.
 */
package app.sortedmap;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap<K, V> {
    public static final int ZERO_INDEX = 0;

    /**
     * Once true, checkMutable makes put, remove, clear, getOverflowMap, entry setValue and
     * iterator removal throw UnsupportedOperationException; get and containsKey still work.
     */
    public boolean readOnly;
    public volatile EntrySet entrySetView;
    /**
     * Largest number of entries held in the sorted list; a capacity of zero or less sends every
     * entry to the overflow map.
     */
    public final int capacity;

    public SmallSortedMap(int capacity) {
        this.capacity = capacity;
        // Both parts start as shared immutable empty collections and are replaced by an ArrayList
        // and a TreeMap on the first write that needs them.
        listEntries = Collections.emptyList();
        overflowMap = Collections.emptyMap();
    }

    public List<Entry> listEntries;
    public Map<K, V> overflowMap;

    @Override
    public final V get(Object obj) {
        K comparable = (K) ((Comparable) obj);
        int search = binarySearch(comparable);
        // A non-negative index means the key sits in the list; otherwise the key can only be in
        // the overflow map, whose get returns null when it is absent.
        return search >= 0 ? listEntries.get(search).value : overflowMap.get(comparable);
    }

    @Override
    public final V remove(Object obj) {
        checkMutable();
        K comparable = (K) ((Comparable) obj);
        int indexOf = binarySearch(comparable);

        if (indexOf >= 0) {
            return removeAt(indexOf);
        }

        if (overflowMap.isEmpty()) {
            return null;
        }
        return overflowMap.remove(comparable);
    }

    @Override
    public final Set<Map.Entry<K, V>> entrySet() {
        if (entrySetView == null) {
            entrySetView = new EntrySet();
        }
        return entrySetView;
    }

    @Override
    public final int size() {
        return listEntries.size() + overflowMap.size();
    }

    /**
     * Returns the index of the key in the array part, or -(insertion point + 1) if it is absent.
     */
    public final int binarySearch(K k) {
        // Checks the largest key first, so appending in ascending order costs a single comparison;
        // for a list of 3 entries and a larger key, it returns -(2 + 2) = -4, which is insertion
        // point 3.
        int size = listEntries.size() - 1;
        if (size >= 0) {
            int compareTo = k.compareTo(listEntries.get(size).key);
            if (compareTo > 0) {
                return -(size + 2);
            }
            if (compareTo == 0) {
                return size;
            }
        }
        int i = 0;
        // Binary search over indexes i to size; on exit, i is the insertion point, encoded as -(i
        // + 1) so that even insertion point 0 gives a negative result.
        while (i <= size) {
            int i2 = (i + size) / 2;
            int compareTo2 = k.compareTo(listEntries.get(i2).key);
            if (compareTo2 < 0) {
                size = i2 - 1;
            } else if (compareTo2 <= 0) {
                return i2;
            } else {
                i = i2 + 1;
            }
        }
        return -(i + 1);
    }

    public final void checkMutable() {
        if (this.readOnly) {
            throw new UnsupportedOperationException();
        }
    }

    public final Iterable<Map.Entry<K, V>> entries() {
        return overflowMap.isEmpty()
                ? (Iterable<Map.Entry<K, V>>) (Iterable) EmptyIterators.EMPTY_ITERABLE
                : overflowMap.entrySet();
    }


    public static final class EmptyIterators {
        /**
         * Returns the same iterator on each call; the field declared below is only read when
         * iterator runs, after class initialization.
         */
        public static final Iterable<Object> EMPTY_ITERABLE = new Iterable<Object>() {
            @Override
            public final Iterator<Object> iterator() {
                return EMPTY_ITERATOR;
            }
        };
        public static final Iterator<Object> EMPTY_ITERATOR = new Iterator<Object>() {
            @Override
            public final boolean hasNext() {
                return false;
            }

            @Override
            public final Object next() {
                throw new NoSuchElementException();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    public final class EntrySet extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public final Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public final boolean contains(Object obj) {
            // Throws ClassCastException for a non-entry; a match needs the mapped value to equal
            // the entry's value, with null matching null.
            Map.Entry entry = (Map.Entry) obj;
            Object obj2 = get(entry.getKey());
            Object value = entry.getValue();
            return obj2 == value || (obj2 != null && obj2.equals(value));
        }

        @Override
        public final boolean add(Map.Entry<K, V> entry) {
            // An entry already present with an equal value is refused; a present key with a
            // different value is overwritten through put and counts as a change.
            if (contains(entry)) {
                return false;
            }
            K key = entry.getKey();
            V value = entry.getValue();
            SmallSortedMap.this.put(key, value);
            return true;
        }

        @Override
        public final boolean remove(Object obj) {
            Map.Entry entry = (Map.Entry) obj;
            if (!contains(entry)) {
                return false;
            }
            SmallSortedMap.this.remove(entry.getKey());
            return true;
        }

        @Override
        public final void clear() {
            SmallSortedMap.this.clear();
        }

        @Override
        public final int size() {
            return SmallSortedMap.this.size();
        }
    }

    /**
     * Iterates over the array entries first, then over the overflow map.
     */
    public final class EntryIterator implements Iterator<Map.Entry<K, V>> {
        /**
         * Index of the last entry returned from the list; positions at or past the list size mean
         * the iterator has moved into the overflow map.
         */
        public int position = -1;
        public boolean hasCurrent;
        public Iterator<Map.Entry<K, V>> overflowIterator;

        public final Iterator<Map.Entry<K, V>> getOverflowIterator() {
            if (this.overflowIterator == null) {
                this.overflowIterator = SmallSortedMap.this.overflowMap.entrySet().iterator();
            }
            return overflowIterator;
        }

        @Override
        public final boolean hasNext() {
            return position + 1 < listEntries.size() || getOverflowIterator().hasNext();
        }

        @Override
        public final Map.Entry<K, V> next() {
            hasCurrent = true;
            position++;
            return position < listEntries.size() ? listEntries.get(position) : getOverflowIterator().next();
        }

        @Override
        public final void remove() {
            if (!hasCurrent) {
                throw new IllegalStateException("remove() was called before next()");
            }
            hasCurrent = false;
            checkMutable();
            // Steps position back before removing, so the next call to next returns the entry that
            // shifted into the freed slot; for example, after returning index 2, position becomes
            // 1 and next yields the new index 2.
            if (position < listEntries.size()) {
                SmallSortedMap smallSortedMap = SmallSortedMap.this;
                int i = position;
                position = i - 1;
                smallSortedMap.removeAt(i);
                return;
            }
            getOverflowIterator().remove();
        }
    }

    @Override
    public final void clear() {
        checkMutable();
        if (!listEntries.isEmpty()) {
            listEntries.clear();
        }
        if (!overflowMap.isEmpty()) {
            overflowMap.clear();
        }
    }

    @Override
    public final boolean containsKey(Object obj) {
        K comparable = (K) ((Comparable) obj);
        return (binarySearch(comparable) >= 0) || overflowMap.containsKey(comparable);
    }

    public final SortedMap<K, V> getOverflowMap() {
        checkMutable();
        // An empty overflow that is not a TreeMap is the initial empty map and is swapped for a
        // TreeMap, so the cast below holds once anything has been stored.
        if (overflowMap.isEmpty() && !(overflowMap instanceof TreeMap)) {
            overflowMap = new TreeMap();
        }
        return (SortedMap) overflowMap;
    }

    public final class Entry implements Comparable, Map.Entry<K, V> {
        public final K key;

        public V value;

        public Entry(K k, V v) {
            key = k;
            value = v;
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final int hashCode() {
            int hashCode = (key == null ? 0 : key.hashCode());
            return value != null ? hashCode ^ value.hashCode() : hashCode;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry entry = (Map.Entry) obj;
            return (key == null ? entry.getKey() == null : key.equals(entry.getKey())) && (value == null ? entry.getValue() == null : value.equals(entry.getValue()));
        }

        @Override
        public final String toString() {
            String valueOf = String.valueOf(key);
            String valueOf2 = String.valueOf(value);
            StringBuilder sb = new StringBuilder(valueOf.length() + 1 + valueOf2.length());
            sb.append(valueOf);
            sb.append("=");
            sb.append(valueOf2);
            return sb.toString();
        }

        @Override
        public final int compareTo(Object obj) {
            return key.compareTo(((Entry) obj).key);
        }

        @Override
        public final V setValue(V v) {
            checkMutable();
            V v2 = value;
            value = v;
            return v2;
        }
    }

    public final V put(K k, V v) {
        int search;
        checkMutable();
        int binarySearch = binarySearch(k);
        if (binarySearch >= 0) {
            return listEntries.get(binarySearch).setValue(v);
        }
        checkMutable();
        if (listEntries.isEmpty() && !(listEntries instanceof ArrayList)) {
            listEntries = new ArrayList(Math.max(capacity, 0));
        }
        search = -(binarySearch + 1);
        // The key sorts after a full list, so it belongs in the overflow; for example, with
        // capacity 2 and list [1, 3], key 5 gives insertion point 2 and goes to the overflow map.
        if (search >= capacity) {
            return getOverflowMap().put(k, v);
        } else {
            // The array part is full: move its last entry to the overflow map.
            if (listEntries.size() == capacity) {
                Entry entry = listEntries.remove(capacity - 1);
                getOverflowMap().put(entry.key, entry.value);
            }

            // With capacity 2, list [1, 3] and key 2, binarySearch returns -2, so search is 1; 3
            // moves to the overflow, 2 is inserted at index 1 to give [1, 2], and null is
            // returned.
            listEntries.add(search, new Entry(k, v));
            return null;
        }
    }

    public final V removeAt(int i) {
        checkMutable();
        V value = listEntries.remove(i).getValue();
        // Refill the array part with the smallest overflow entry.
        if (!overflowMap.isEmpty()) {
            Iterator<Map.Entry<K, V>> it = getOverflowMap().entrySet().iterator();
            Map.Entry<K, V> next = it.next();
            // Appending keeps the list sorted because every overflow key is larger than every list
            // key, and the TreeMap iterator yields its smallest key first.
            this.listEntries.add(new Entry(next.getKey(), next.getValue()));
            it.remove();
        }
        return value;
    }
}
