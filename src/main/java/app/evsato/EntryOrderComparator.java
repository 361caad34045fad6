package app.evsato;

import java.text.Collator;
import java.util.Comparator;

import entity.EntryInfo;
import entity.EntryRecord;

public final class EntryOrderComparator implements Comparator {
    public EntryOrderComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        EntryInfo entryInfo = (EntryRecord) obj;
        EntryInfo entryInfo2 = (EntryRecord) obj2;
        if (entryInfo.pubDate <= 0 || entryInfo2.pubDate <= 0) {
            return 0;
        }
        return Collator.getInstance().compare(String.valueOf(entryInfo2.pubDate), String.valueOf(entryInfo.pubDate));
    }
}
