package app.sequences;

import java.util.Iterator;

import ad.Mapper;
import ad.SourceSequence;

import tc.Transformer;

/**
 * Lazy mapping sequence. The constructor casts without checking, so a mismatched mapper fails only
 * when an element is read.
 */
public final class TransformingSequence<T, R> implements Sequence<R> {
    public final Sequence<T> source;
    public final Transformer<T, R> transform;

    public TransformingSequence(SourceSequence sourceSequence, Mapper mapper) {
        this.source = (Sequence<T>) sourceSequence;
        this.transform = (Transformer<T, R>) mapper;
    }

    @Override // app.sequences.Sequence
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
                // The transform runs once per next() and never in hasNext(). Results are not
                // cached, so each new iteration applies it again.
                return TransformingSequence.this.transform.invoke(this.iterator.next());
            }

            @Override // java.util.Iterator
            public final void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
