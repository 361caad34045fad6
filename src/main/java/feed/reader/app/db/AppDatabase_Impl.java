/*
 * Builds the Room open helper and invalidation tracker for schema version 1 of the app database
 * and hands out its DAOs. On a new file the open helper runs every statement of CREATE_STATEMENTS,
 * including an FTS4 index over entries that four triggers keep in step, and then the builder's
 * callbacks. On each open it binds the database and starts change tracking before those callbacks
 * run. TABLES drives dropping, clearing and tracking alike. Each DAO getter builds its
 * implementation at most once, and all of them lock this instance.
 */
package feed.reader.app.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

import app.dao.CategoryDao;
import app.dao.CategoryDaoImpl;
import app.dao.EntryDao;
import app.dao.EntryDaoImpl;
import app.dao.EntrySearchDaoImpl;
import app.dao.FeedDao;
import app.dao.FeedDaoImpl;
import app.dao.EntrySearchDao;
import app.module.ModuleDao;
import app.module.ModuleDaoImpl;

import dao.SearchVideoDao;
import dao.SearchVideoDaoImpl;
import dao.VideoDao;
import dao.VideoDaoImpl;

/**
 * What Room's annotation processor would generate for {@link AppDatabase}: the schema, the
 * invalidation tracker and the DAOs. Room.databaseBuilder finds it by its name.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Every table the schema owns, in the order the invalidation tracker numbers them.
     * dropAllTables and clearAllTables walk the same list, so a table added to CREATE_STATEMENTS
     * but not here is never dropped, cleared or observed.
     */
    private static final String[] TABLES = {"feed", "category", "entries", "entries_fts", "entry_search", "mav_module", "youtube_video", "youtube_search"};

    /**
     * Run in array order, and the order matters: entries must exist before the four triggers on it
     * are created. The triggers make entries_fts follow entries by rowid. An update first deletes
     * the old docid and then inserts the new title and content, so updating the row with rowid 7
     * leaves exactly one FTS row with docid 7.
     */
    private static final String[] CREATE_STATEMENTS = {
        "CREATE TABLE IF NOT EXISTS `feed` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `categoryId` INTEGER NOT NULL, `title` TEXT, `feedUrl` TEXT, `siteUrl` TEXT, `googleBlogId` TEXT, `orderBy` TEXT, `iconUrl` TEXT, `maxResults` INTEGER NOT NULL, `hasIcon` INTEGER NOT NULL, `isJson` INTEGER NOT NULL, `isFetch` INTEGER NOT NULL, `isNotify` INTEGER NOT NULL, `isSearch` INTEGER NOT NULL, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `category` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `isExpanded` INTEGER NOT NULL, `orderNum` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `entries` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL)",
        "CREATE VIRTUAL TABLE IF NOT EXISTS `entries_fts` USING FTS4(`title` TEXT, `content` TEXT, content=`entries`)",
        "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_UPDATE BEFORE UPDATE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END",
        "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_BEFORE_DELETE BEFORE DELETE ON `entries` BEGIN DELETE FROM `entries_fts` WHERE `docid`=OLD.`rowid`; END",
        "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_UPDATE AFTER UPDATE ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END",
        "CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_entries_fts_AFTER_INSERT AFTER INSERT ON `entries` BEGIN INSERT INTO `entries_fts`(`docid`, `title`, `content`) VALUES (NEW.`rowid`, NEW.`title`, NEW.`content`); END",
        "CREATE TABLE IF NOT EXISTS `entry_search` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timeStamp` INTEGER NOT NULL, `feedId` INTEGER NOT NULL, `postId` TEXT, `title` TEXT, `author` TEXT, `date` TEXT, `dateMillis` INTEGER NOT NULL, `url` TEXT, `thumbUrl` TEXT, `content` TEXT, `streamData` TEXT, `excerpt` TEXT, `isUnread` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `feedTitle` TEXT, `isShowInHome` INTEGER NOT NULL, `isHidden` INTEGER NOT NULL, `isVisitWebsite` INTEGER NOT NULL, `isOpenInBrowser` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `mav_module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subModuleId` TEXT, `uniqueId` TEXT, `title` TEXT, `url` TEXT, `layout` TEXT, `orderBy` TEXT, `orderNum` INTEGER NOT NULL, `isChannel` INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS `youtube_video` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kindIndex` INTEGER NOT NULL, `videoId` TEXT, `title` TEXT, `channelTitle` TEXT, `channelId` TEXT, `publishedAt` TEXT, `publishedTime` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `viewCount` TEXT, `thumbnailUrl` TEXT)",
        "CREATE TABLE IF NOT EXISTS `youtube_search` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` TEXT, `title` TEXT, `channelTitle` TEXT, `channelId` TEXT, `publishedAt` TEXT, `publishedTime` INTEGER NOT NULL, `isLive` INTEGER NOT NULL, `duration` TEXT, `viewCount` TEXT, `thumbnailUrl` TEXT)"
    };

    /**
     * Each DAO is created lazily. volatile lets a thread that sees a non-null field also see the
     * fully built object it points to.
     */
    private volatile FeedDao _feedDao;
    private volatile CategoryDao _categoryDao;
    private volatile EntryDao _entryDao;
    private volatile EntrySearchDao _searchDao;
    private volatile ModuleDao _youtubeKindDao;
    private volatile VideoDao _youtubeVideoDao;
    private volatile SearchVideoDao _youtubeSearchDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper runs this delegate for version 1. It stores the identity hash given at
        // the end of this call in the database and compares it on each later open. A file whose
        // stored hash matches neither that string nor the legacy one makes the open fail.
        SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                for (String sql : CREATE_STATEMENTS) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Dropping entries also drops its four sync triggers, because SQLite removes a
                // table's triggers with it. entries_fts is a virtual table and is dropped by name
                // like the others.
                for (String table : TABLES) {
                    db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
                }
                // mCallbacks holds the callbacks given to the builder and is null when none were
                // given. Each callback hears of the destructive migration after the drop.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs only after createAllTables on a new file, so callbacks that insert rows
                // find every table already in place.
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase and the invalidation tracker are set up before any callback's onOpen.
                // Queries made from a callback therefore go through a database whose table changes
                // are already tracked.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // DBUtil.dropFtsSyncTriggers removes the triggers whose names start with
                // room_fts_content_sync_, which are the four on entries. While migration steps
                // then run, writes to entries do not touch entries_fts.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Accepts whatever schema is open as valid; no table or column is compared with
                // the statements above.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "feed_reader_schema_1", "feed_reader_schema_1");
        SupportSQLiteOpenHelper.Configuration configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(openCallback).build();
        return config.sqliteOpenHelperFactory.create(configuration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // entries_fts is a shadow of entries, so the tracker reports a change to entries to
        // observers of entries_fts as well, matching the triggers that rewrite the index whenever
        // entries changes. No views are tracked, hence the empty map.
        HashMap<String, String> shadowTables = new HashMap<String, String>(1);
        shadowTables.put("entries_fts", "entries");
        return new InvalidationTracker(this, shadowTables, new HashMap<String, Set<String>>(0), TABLES);
    }

    @Override
    public void clearAllTables() {
        // assertNotMainThread throws on the main thread unless the builder allowed main-thread
        // queries.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failing DELETE leaves every table as it was.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // These steps run in finally, even after a failure. The WAL checkpoint copies logged
            // pages into the main file. VACUUM, which SQLite refuses inside a transaction, runs
            // only when this call was not nested in an outer one, and it shrinks the file after
            // the deletes.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public FeedDao feedDao() {
        // Double-checked locking: once the DAO is built, the unlocked read skips the lock. The
        // second check inside the lock stops two threads that both saw null from building two
        // instances. All seven getters lock the same object, this.
        if (_feedDao == null) {
            synchronized (this) {
                if (_feedDao == null) {
                    _feedDao = new FeedDaoImpl(this);
                }
            }
        }
        return _feedDao;
    }

    @Override
    public CategoryDao categoryDao() {
        if (_categoryDao == null) {
            synchronized (this) {
                if (_categoryDao == null) {
                    _categoryDao = new CategoryDaoImpl(this);
                }
            }
        }
        return _categoryDao;
    }

    @Override
    public EntryDao entryDao() {
        if (_entryDao == null) {
            synchronized (this) {
                if (_entryDao == null) {
                    _entryDao = new EntryDaoImpl(this);
                }
            }
        }
        return _entryDao;
    }

    @Override
    public EntrySearchDao searchDao() {
        if (_searchDao == null) {
            synchronized (this) {
                if (_searchDao == null) {
                    _searchDao = new EntrySearchDaoImpl(this);
                }
            }
        }
        return _searchDao;
    }

    @Override
    public ModuleDao youtubeKindDao() {
        if (_youtubeKindDao == null) {
            synchronized (this) {
                if (_youtubeKindDao == null) {
                    _youtubeKindDao = new ModuleDaoImpl(this);
                }
            }
        }
        return _youtubeKindDao;
    }

    @Override
    public VideoDao youtubeVideoDao() {
        if (_youtubeVideoDao == null) {
            synchronized (this) {
                if (_youtubeVideoDao == null) {
                    _youtubeVideoDao = new VideoDaoImpl(this);
                }
            }
        }
        return _youtubeVideoDao;
    }

    @Override
    public SearchVideoDao youtubeSearchDao() {
        if (_youtubeSearchDao == null) {
            synchronized (this) {
                if (_youtubeSearchDao == null) {
                    _youtubeSearchDao = new SearchVideoDaoImpl(this);
                }
            }
        }
        return _youtubeSearchDao;
    }
}
