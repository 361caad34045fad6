package model;

import androidx.room.Entity;

/** A stored article (table entries). */
@Entity(tableName = "entries")
public class EntryRecord extends EntryInfo {
}
