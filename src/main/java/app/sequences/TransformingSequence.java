/*
 * Maps a source sequence lazily through a function. Every call to iterator() opens its own source
 * iterator, and hasNext defers to it unchanged.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformingSequence(Sequence source, Function1 transform) {
        this.source = (Sequence<T>) source;
        this.transform = (Function1<T, R>) transform;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            public final Iterator<T> iterator;

            {
                this.iterator = TransformingSequence.this.source.iterator();
            }

            @Override // java.util.Iterator
            public final boolean hasNext() {
                return this.iterator.hasNext();
            }

            @Override // java.util.Iterator
            public final R next() {
                // The transform runs on every next() call and nothing is cached, so a second
                // iteration applies it to each element again.
                return TransformingSequence.this.transform.invoke(this.iterator.next());
            }

            @Override // java.util.Iterator
            public final void remove() {
                // The mapped view is read-only, so removal is refused rather than passed on to the
                // source.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
