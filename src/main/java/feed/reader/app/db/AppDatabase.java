package feed.reader.app.db;

import androidx.room.RoomDatabase;

import app.dao.CategoryDao;
import app.dao.EntryDao;
import app.dao.FeedDao;
import app.dao.EntrySearchDao;
import app.module.ModuleDao;

import dao.SearchVideoDao;
import dao.VideoDao;

/**
 * The app's Room database: feeds, categories, entries (with their full-text index), feed search
 * results, the menu's modules and the YouTube videos and search results. Room builds it through
 * {@link AppDatabase_Impl}.
 */
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "feed_reader.db";

    public abstract FeedDao feedDao();

    public abstract CategoryDao categoryDao();

    public abstract EntryDao entryDao();

    public abstract EntrySearchDao searchDao();

    public abstract ModuleDao youtubeKindDao();

    public abstract VideoDao youtubeVideoDao();

    public abstract SearchVideoDao youtubeSearchDao();
}
