package model;

import androidx.room.PrimaryKey;

/** The columns of an article, shared by the entries and entry_search tables. */
public class EntryInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int feedId;
    public String postId;
    public String title;
    public String author;
    public String date;
    public long dateMillis;
    public String url;
    public String thumbUrl;
    public String content;
    public String streamData;
    public String excerpt;
    public int isUnread;
    public int isBookmarked;
    public String feedTitle;
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;
}
