/*
 * Seeds a new database from two JSON assets read with Gson. Each category of every default feed
 * group becomes a category row, and its feeds become feed rows that point at it. Then each enabled
 * YouTube kind becomes a mav_module row. onCreate is the RoomDatabase.Callback hook, so it writes
 * through the raw SupportSQLiteDatabase with ContentValues.
 */
package feed.reader.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import feed.reader.app.model.feed.Category;
import feed.reader.app.model.feed.DefaultFeeds;
import feed.reader.app.model.feed.DefaultsFeed;
import feed.reader.app.model.feed.Feed;
import feed.reader.app.model.modules.mav.Kind;
import feed.reader.app.model.modules.mav.ModuleMav;

/**
 * Fills the category, feed and mav_module tables from the catalogue shipped in the assets
 * (default_feeds.json, default_modules.json) when the database is first created.
 */
public final class CatalogueLoader extends RoomDatabase.Callback {
    public static final String FEEDS_ASSET = "default_feeds.json";
    public static final String MODULES_ASSET = "default_modules.json";
    public static final String SUB_MODULE_YOUTUBE = "sub_module_youtube";

    public final Context context;

    public CatalogueLoader(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        Gson gson = new Gson();
        DefaultFeeds defaultFeeds = gson.fromJson(readAsset(FEEDS_ASSET), DefaultFeeds.class);
        // One counter runs across all groups, so orderNum is unique over every category: groups
        // holding 2 and 3 categories give 0, 1, 2, 3 and 4.
        int orderNum = 0;
        for (DefaultsFeed defaults : defaultFeeds.defaultFeedList) {
            for (Category category : defaults.categories) {
                ContentValues values = new ContentValues();
                values.put("title", category.title);
                values.put("isExpanded", category.isExpanded ? 1 : 0);
                values.put("orderNum", orderNum++);
                // The row id that insert returns becomes the categoryId of each feed below,
                // linking them without a second query.
                long categoryId = db.insert("category", SQLiteDatabase.CONFLICT_REPLACE, values);
                for (Feed feed : category.feeds) {
                    // A fresh ContentValues for each feed, so no category column is carried into
                    // the feed insert.
                    values = new ContentValues();
                    values.put("categoryId", categoryId);
                    values.put("title", feed.name);
                    values.put("feedUrl", feed.url);
                    values.put("siteUrl", feed.web);
                    values.put("googleBlogId", feed.googleBlogId);
                    values.put("orderBy", feed.orderBy);
                    values.put("maxResults", feed.maxResults);
                    // iconUrl is left null and hasIcon is 0. Booleans are stored as 1 or 0 in the
                    // INTEGER NOT NULL columns.
                    values.put("hasIcon", 0);
                    values.put("isJson", feed.isJson ? 1 : 0);
                    values.put("isFetch", feed.isFetch ? 1 : 0);
                    values.put("isNotify", feed.isNotify ? 1 : 0);
                    values.put("isSearch", feed.isSearch ? 1 : 0);
                    values.put("isShowInHome", feed.isShowInHome ? 1 : 0);
                    values.put("isHidden", feed.isHidden ? 1 : 0);
                    values.put("isVisitWebsite", feed.isVisitWeb ? 1 : 0);
                    values.put("isOpenInBrowser", feed.isOpenInBrowser ? 1 : 0);
                    db.insert("feed", SQLiteDatabase.CONFLICT_REPLACE, values);
                }
            }
        }
        ModuleMav moduleMav = gson.fromJson(readAsset(MODULES_ASSET), ModuleMav.class);
        for (Kind kind : moduleMav.module.subModuleYoutube.kinds) {
            // Disabled kinds are skipped rather than stored with a flag. kindId must be non-null
            // for the prefix test below.
            if (!kind.isEnabled) {
                continue;
            }
            ContentValues values = new ContentValues();
            values.put("subModuleId", SUB_MODULE_YOUTUBE);
            values.put("uniqueId", kind.kindId);
            values.put("title", kind.title);
            // kind.order is copied as given, unlike the running counter used for categories.
            values.put("orderNum", kind.order);
            // YouTube channel ids start with UC, playlist ids with PL.
            values.put("isChannel", kind.kindId.startsWith("UC") ? 1 : 0);
            db.insert("mav_module", SQLiteDatabase.CONFLICT_REPLACE, values);
        }
    }

    private Reader readAsset(String name) {
        try {
            // The reader is handed straight to Gson. A missing asset becomes an unchecked
            // IllegalStateException that names the asset and escapes onCreate.
            return new InputStreamReader(context.getAssets().open(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Missing asset " + name, e);
        }
    }
}
