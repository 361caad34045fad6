/*
 * Comparator over entry records that puts dated entries first, newest first, and entries with
 * dateMillis of zero or less last.
 */
package app.evsato;

import java.text.Collator;
import java.util.Comparator;

import model.EntryInfo;
import model.EntryRecord;

public final class EntryCollatorComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        EntryInfo entryInfo = (EntryRecord) first;
        EntryInfo entryInfo2 = (EntryRecord) second;
        if (entryInfo.dateMillis <= 0 || entryInfo2.dateMillis <= 0) {
            // undated entries go after the dated ones
            return Boolean.compare(entryInfo.dateMillis <= 0, entryInfo2.dateMillis <= 0);
        }
        // Collates the decimal strings of the two values in reverse, so with equal digit counts
        // 1700000000000 sorts before 1600000000000.
        return Collator.getInstance().compare(String.valueOf(entryInfo2.dateMillis), String.valueOf(entryInfo.dateMillis));
    }
}
