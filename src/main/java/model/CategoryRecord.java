/*
 * Room entity for a feed category: its title, an expanded flag and its place in the order.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A feed category (table category). */
@Entity(tableName = "category")
public class CategoryRecord {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String title;
    public int isExpanded;
    public int orderNum;
}
