/*
 * Room entity for one YouTube search hit, stored as a row of youtube_search with the video's id,
 * channel, dates, live flag, duration, view count and thumbnail.
 */
package media;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A YouTube video found by a search (table youtube_search). */
@Entity(tableName = "youtube_search")
public class SearchResultItem {
    @PrimaryKey(autoGenerate = true)
    public int uid;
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
