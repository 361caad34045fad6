package app.sequences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

public final class SequencesKt extends SequenceBase {
    /**
     * Drains the whole sequence eagerly, so an endless sequence never returns. The filled list is
     * passed to CollectionsKt.optimizeReadOnlyList.
     */
    public static final List toList(Sequence sequence) {
        ArrayList list = new ArrayList();
        Iterator it = sequence.iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return CollectionsKt.optimizeReadOnlyList(list);
    }
}
