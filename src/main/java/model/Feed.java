/*
 * Room entity for one subscribed feed: its category, addresses, Google blog id and ordering, a
 * results limit, and flags for fetching, notifying, searching and home display.
 */
package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A subscribed feed (table feed). The int flags hold 0 or 1. */
@Entity(tableName = "feed")
public class Feed {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int categoryId;
    public String title;
    public String feedUrl;
    public String siteUrl;
    public String googleBlogId;
    public String orderBy;
    public String iconUrl;
    public int maxResults;
    public int hasIcon;
    public int isJson;
    public int isFetch;
    public int isNotify;
    public int isSearch;
    public int isShowInHome;
    public int isHidden;
    public int isVisitWebsite;
    public int isOpenInBrowser;
}
