package app.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A module of the app's menu, such as a YouTube channel or playlist (table mav_module). */
@Entity(tableName = "mav_module")
public class ModuleEntity {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String subModuleId;
    public String uniqueId;
    public String title;
    public String url;
    public String layout;
    public String orderBy;
    public int orderNum;
    public int isChannel;
}
