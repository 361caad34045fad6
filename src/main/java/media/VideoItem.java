/*
 * Room entity for one YouTube video row; it keeps the same columns as a search hit plus kindIndex,
 * which ties the row to a module's kind.
 */
package media;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A YouTube video listed under a module's kind (table youtube_video). */
@Entity(tableName = "youtube_video")
public class VideoItem {
    @PrimaryKey(autoGenerate = true)
    public int uid;
    public int kindIndex;
    public String videoId;
    public String title;
    public String channelTitle;
    public String channelId;
    public String publishedAt;
    public long publishedTime;
    public int isLive;
    public String duration;
    public String viewCount;
    public String thumbnailUrl;
}
