/*
 * Lazily skips the first count elements of a source sequence. Nothing is consumed until iteration
 * starts, and each call to iterator() starts over with a fresh source iterator and a full skip
 * count.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class DropSequence<T> implements Sequence<T> {
    public final Sequence<T> source;
    public final int count;

    public DropSequence(Sequence<? extends T> source, int count) {
        this.source = (Sequence<T>) source;
        this.count = count;
        if (!(count >= 0)) {
            throw new IllegalArgumentException(
                    "count must be non-negative, but was " + count + '.');
        }
    }

    /**
     * Chained drops are merged into one wrapper over the original source: 3 then drop(2) gives
     * DropSequence(source, 5). If the sum overflows int and turns negative, the call wraps this
     * sequence instead.
     */
    public final DropSequence drop(int count) {
        int total = this.count + count;
        return total < 0 ? new DropSequence(this, count) : new DropSequence(this.source, total);
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<T> iterator() {
        return new DropIterator<>(this);
    }

    // Skips the first "count" elements of the source lazily
    private static final class DropIterator<T> implements Iterator<T> {
        public final Iterator<T> iterator;
        public int remaining;

        public DropIterator(DropSequence<T> dropSequence) {
            this.iterator = dropSequence.source.iterator();
            this.remaining = dropSequence.count;
        }

        @Override // java.util.Iterator
        public final boolean hasNext() {
            // Elements are skipped on the first hasNext or next call; a source shorter than count
            // leaves nothing to return.
            while (this.remaining > 0 && this.iterator.hasNext()) {
                this.iterator.next();
                this.remaining--;
            }
            return this.iterator.hasNext();
        }

        @Override // java.util.Iterator
        public final T next() {
            while (this.remaining > 0 && this.iterator.hasNext()) {
                this.iterator.next();
                this.remaining--;
            }
            return this.iterator.next();
        }

        @Override // java.util.Iterator
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
