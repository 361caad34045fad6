/*
 * Reads and writes youtube_video. The constructor builds reusable insert, update and delete
 * adapters and one shared delete-by-kind statement. bindVideo and readVideos hold the one mapping
 * between VideoItem fields and table columns, used by the adapters, the queries here and
 * VideoListDataSource, while bindText also serves SearchVideoDaoImpl. Each write runs in its own
 * transaction, each read releases its cursor and query in finally, and the two paging methods
 * prepare a query once and hand it to a factory that builds data sources from it.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import media.VideoItem;

public final class VideoDaoImpl implements VideoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;
    public final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;
    public final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;
    public final SharedSQLiteStatement __preparedStmtOfDeleteByKind;

    public VideoDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row with the same key; nullif sends a uid of 0 as
                // NULL so the database assigns a new one. Placeholders 1 to 12 follow this column
                // order, which bindVideo fills.
                return "INSERT OR REPLACE INTO `youtube_video` (`uid`,`kindIndex`,`videoId`,`title`,`channelTitle`,`channelId`,`publishedAt`,`publishedTime`,`isLive`,`duration`,`viewCount`,`thumbnailUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoItem value) {
                bindVideo(statement, value);
            }
        };
        this.__updateAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(db) {
            @Override
            public String createQuery() {
                // UPDATE OR ABORT: a constraint failure throws and aborts the statement. The 13th
                // placeholder is the WHERE uid, so an item whose uid matches no row changes
                // nothing.
                return "UPDATE OR ABORT `youtube_video` SET `uid` = ?,`kindIndex` = ?,`videoId` = ?,`title` = ?,`channelTitle` = ?,`channelId` = ?,`publishedAt` = ?,`publishedTime` = ?,`isLive` = ?,`duration` = ?,`viewCount` = ?,`thumbnailUrl` = ? WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoItem value) {
                bindVideo(statement, value);
                // bindVideo fills 1 to 12 for the SET list (uid is set to its own value), then the
                // same uid is bound again for the WHERE.
                statement.bindLong(13, value.uid);
            }
        };
        this.__deletionAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `youtube_video` WHERE `uid` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, VideoItem value) {
                // Only uid identifies the row, so the other fields of the passed item are ignored.
                statement.bindLong(1, value.uid);
            }
        };
        this.__preparedStmtOfDeleteByKind = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM youtube_video WHERE kindIndex = ?";
            }
        };
    }

    /**
     * Shared by the insert and update adapters so both bind columns in one order; a change to the
     * column list must change both SQL strings and these indices together.
     */
    static void bindVideo(SupportSQLiteStatement statement, VideoItem value) {
        statement.bindLong(1, value.uid);
        statement.bindLong(2, value.kindIndex);
        bindText(statement, 3, value.videoId);
        bindText(statement, 4, value.title);
        bindText(statement, 5, value.channelTitle);
        bindText(statement, 6, value.channelId);
        bindText(statement, 7, value.publishedAt);
        statement.bindLong(8, value.publishedTime);
        statement.bindLong(9, value.isLive);
        bindText(statement, 10, value.duration);
        bindText(statement, 11, value.viewCount);
        bindText(statement, 12, value.thumbnailUrl);
    }

    /**
     * bindString does not accept null, so null text is bound as SQL NULL; this also serves query
     * arguments, e.g. a null videoId in count() binds NULL, and since videoId = NULL is never
     * true, the count is 0.
     */
    static void bindText(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Maps each remaining row of a SELECT * cursor to a VideoItem, looking each column up by name
     * once; a missing column throws. Used by get, getAll and VideoListDataSource pages, and reads
     * from the cursor's current position onward.
     */
    static List<VideoItem> readVideos(Cursor cursor) {
        final int uid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
        final int kindIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kindIndex");
        final int videoId = CursorUtil.getColumnIndexOrThrow(cursor, "videoId");
        final int title = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int channelTitle = CursorUtil.getColumnIndexOrThrow(cursor, "channelTitle");
        final int channelId = CursorUtil.getColumnIndexOrThrow(cursor, "channelId");
        final int publishedAt = CursorUtil.getColumnIndexOrThrow(cursor, "publishedAt");
        final int publishedTime = CursorUtil.getColumnIndexOrThrow(cursor, "publishedTime");
        final int isLive = CursorUtil.getColumnIndexOrThrow(cursor, "isLive");
        final int duration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
        final int viewCount = CursorUtil.getColumnIndexOrThrow(cursor, "viewCount");
        final int thumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnailUrl");
        final List<VideoItem> result = new ArrayList<VideoItem>(cursor.getCount());
        while (cursor.moveToNext()) {
            final VideoItem item = new VideoItem();
            item.uid = cursor.getInt(uid);
            item.kindIndex = cursor.getInt(kindIndex);
            item.videoId = cursor.getString(videoId);
            item.title = cursor.getString(title);
            item.channelTitle = cursor.getString(channelTitle);
            item.channelId = cursor.getString(channelId);
            item.publishedAt = cursor.getString(publishedAt);
            item.publishedTime = cursor.getLong(publishedTime);
            item.isLive = cursor.getInt(isLive);
            item.duration = cursor.getString(duration);
            item.viewCount = cursor.getString(viewCount);
            item.thumbnailUrl = cursor.getString(thumbnailUrl);
            result.add(item);
        }
        return result;
    }

    @Override
    public int count(final int kindIndex, final String videoId) {
        // COUNT(*) yields one row; the moveToFirst check returns 0 rather than reading from an
        // empty cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM youtube_video WHERE kindIndex = ? AND videoId = ?", 2);
        _statement.bindLong(1, kindIndex);
        bindText(_statement, 2, videoId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            // Cursor and query are released even if reading throws, and the acquired query goes
            // back to Room for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public VideoItem get(final int kindIndex, final String videoId) {
        // LIMIT 1 with no ORDER BY: if several rows share this kind and videoId, which one comes
        // back is up to SQLite; null when none match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindIndex = ? AND videoId = ? LIMIT 1", 2);
        _statement.bindLong(1, kindIndex);
        bindText(_statement, 2, videoId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            final List<VideoItem> _rows = readVideos(_cursor);
            return _rows.isEmpty() ? null : _rows.get(0);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAll(final List<VideoItem> videos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If any item fails, endTransaction runs without setTransactionSuccessful and rolls
            // back the whole batch.
            __insertionAdapterOfVideoItem.insert(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateAll(final List<VideoItem> videos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handleMultiple runs the UPDATE once per item inside this transaction; an abort on
            // one item throws and undoes the ones before it.
            __updateAdapterOfVideoItem.handleMultiple(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<VideoItem> getAll() {
        // Every row of every kind, unsorted, loaded into memory at once.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            return readVideos(_cursor);
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void delete(final List<VideoItem> videos) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes by each item's uid; items already gone change nothing.
            __deletionAdapterOfVideoItem.handleMultiple(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByKind(final int kindIndex) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByKind.acquire();
        // The kind is bound before the transaction opens; the statement is released in finally so
        // the next deleteByKind can reuse it.
        _stmt.bindLong(1, kindIndex);
        __db.beginTransaction();
        try {
            // Removes all videos of that kind; any open paging list over youtube_video is
            // invalidated by the change.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByKind.release(_stmt);
        }
    }

    @Override
    public ChannelVideosSourceFactory channelVideosByKind(final int kindIndex) {
        // Newest first; uid breaks ties so offset paging stays stable, e.g. two videos with the
        // same publishedTime and uids 5 and 9 always come 5 then 9.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindIndex = ? ORDER BY publishedTime DESC, uid", 1);
        // Bound once here; the factory reuses this statement for every data source it creates.
        _statement.bindLong(1, kindIndex);
        return new ChannelVideosSourceFactory(this, _statement);
    }

    @Override
    public KindVideosSourceFactory videosByKind(final int kindIndex) {
        // Sorted by uid only, i.e. the order rows were given keys.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_video WHERE kindIndex = ? ORDER BY uid", 1);
        _statement.bindLong(1, kindIndex);
        return new KindVideosSourceFactory(this, _statement);
    }
}
