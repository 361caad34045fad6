package model;

import androidx.room.Entity;
import androidx.room.Fts4;

/** Full-text index over the entries table (table entries_fts), joined on docid = entries.id. */
@Fts4(contentEntity = EntryRecord.class)
@Entity(tableName = "entries_fts")
public class EntryFts {
    public String title;
    public String content;
}
