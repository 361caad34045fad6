/*
 * Adapts a Kotlin Sequence to Iterable so it works in for-each loops; each iterator() call
 * delegates straight to the source.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IterableSequence implements Iterable<Object> {
    public final Sequence source;

    public IterableSequence(Sequence source) {
        this.source = source;
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return this.source.iterator();
    }
}
