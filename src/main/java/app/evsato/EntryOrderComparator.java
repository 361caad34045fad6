package app.evsato;

import java.text.Collator;
import java.util.Comparator;

import model.EntryInfo;
import model.EntryRecord;

public final class EntryOrderComparator implements Comparator {
    public EntryOrderComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        EntryInfo entryInfo = (EntryRecord) obj;
        EntryInfo entryInfo2 = (EntryRecord) obj2;
        if (entryInfo.dateMillis <= 0 || entryInfo2.dateMillis <= 0) {
            // undated entries go after the dated ones
            return Boolean.compare(entryInfo.dateMillis <= 0, entryInfo2.dateMillis <= 0);
        }
        return Collator.getInstance().compare(String.valueOf(entryInfo2.dateMillis), String.valueOf(entryInfo.dateMillis));
    }
}
