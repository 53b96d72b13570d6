/*
 * Read-only view over another StringBytesList. Reads, sizes, byte sequences and iteration all go
 * through to the delegate, while every mutating call throws UnsupportedOperationException. Because
 * only a reference is stored, later changes to the delegate show through the view.
 */
package app.sortedmap;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList<String> implements RandomAccess, StringBytesList {
    public final StringBytesList delegate;

    public UnmodifiableStringList(StringBytesList list) {
        delegate = list;
    }

    @Override
    public final ListIterator<String> listIterator(final int i) {
        return new ListIterator<String>() {
            // Each list iterator wraps a fresh delegate iterator started at index i, so cursor
            // movement and indexes match the delegate exactly.
            private final ListIterator<String> delegateIterator = delegate.listIterator(i);

            @Override
            public final boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public final String next() {
                return delegateIterator.next();
            }

            @Override
            public final boolean hasPrevious() {
                return delegateIterator.hasPrevious();
            }

            @Override
            public final String previous() {
                return delegateIterator.previous();
            }

            @Override
            public final int nextIndex() {
                return delegateIterator.nextIndex();
            }

            @Override
            public final int previousIndex() {
                return delegateIterator.previousIndex();
            }

            @Override
            public final void remove() {
                // Removal, set and add on the iterator all throw, so the delegate can't be changed
                // through this view's iterators.
                throw new UnsupportedOperationException();
            }

            @Override
            public final void set(String obj) {
                throw new UnsupportedOperationException();
            }

            @Override
            public final void add(String obj) {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final Iterator<String> iterator() {
        return new Iterator<String>() {
            // Plain iteration likewise wraps a new delegate iterator and blocks remove.
            private final Iterator<String> delegateIterator = delegate.iterator();

            @Override
            public final boolean hasNext() {
                return delegateIterator.hasNext();
            }

            @Override
            public final String next() {
                return delegateIterator.next();
            }

            @Override
            public final void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public final void addElement(ByteData data) {
        // Refused like every other mutation; the inherited AbstractList add, set and remove
        // methods throw UnsupportedOperationException too.
        throw new UnsupportedOperationException();
    }

    @Override
    public final List<?> asList() {
        return delegate.asList();
    }

    @Override
    public final int size() {
        return delegate.size();
    }

    @Override
    public final String get(int i) {
        return delegate.get(i);
    }

    @Override
    public final UnmodifiableStringList asReadOnly() {
        // The list is already read-only, so it returns itself instead of wrapping again.
        return this;
    }

    @Override
    public final ByteSequence getByteSequence(int i) {
        return delegate.getByteSequence(i);
    }
}
