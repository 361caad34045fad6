/*
 * Wraps one existing Iterator as a Sequence; iterator() hands back that same object every time, so
 * the elements can be walked only once.
 */
package app.sequences;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorSequence implements Sequence<Object> {
    public final Iterator<Object> iterator;

    public IteratorSequence(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override // kotlin.sequences.Sequence
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
