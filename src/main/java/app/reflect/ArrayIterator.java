/*
 * Walks a fixed array from front to back for Java iteration and yields every slot in turn, null
 * slots included. Removal is always rejected.
 */
package app.reflect;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class ArrayIterator<T> implements Iterator<T> {

    public final T[] array;

    public int index;

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.array.length;
    }

    @Override // java.util.Iterator
    public final T next() {
        try {
            // The post-increment reads the current slot and then advances. For a 3-element array,
            // the calls return slots 0, 1 and 2 and leave index at 3, so the next call throws.
            return this.array[this.index++];
        } catch (ArrayIndexOutOfBoundsException e) {
            // Undo the advance so the iterator stays at the end.
            this.index--;
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ArrayIterator(T[] array) {
        Intrinsics.checkNotNullParameter(array, "array");
        this.array = array;
    }
}
