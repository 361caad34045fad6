package model;

import androidx.room.Entity;

/** An article found by a feed search (table entry_search). */
@Entity(tableName = "entry_search")
public class EntrySearchEntry extends EntryInfo {
    public long timeStamp;
}
