/*
 * Reads and writes the youtube_search table with one insertion adapter and one shared DELETE
 * statement, both built in the constructor and reused by every call. insertAll and clear each run
 * in their own transaction. getAll returns a paging factory whose data sources run its ORDER BY
 * uid query in LIMIT/OFFSET pages and watch the table, so a write by insertAll or clear
 * invalidates the current source and paging creates a new one.
 */
package dao;

import android.database.Cursor;

import androidx.paging.DataSource;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import media.SearchResultItem;

public final class SearchVideoDaoImpl implements SearchVideoDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<SearchResultItem> __insertionAdapterOfSearchResultItem;
    public final SharedSQLiteStatement __preparedStmtOfClear;

    public SearchVideoDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfSearchResultItem = new EntityInsertionAdapter<SearchResultItem>(db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites a row whose key already exists; nullif sends a uid
                // of 0 as NULL so the database assigns the key, which lets unsaved items all carry
                // 0.
                return "INSERT OR REPLACE INTO `youtube_search` (`uid`,`videoId`,`title`,`channelTitle`,`channelId`,`publishedAt`,`publishedTime`,`isLive`,`duration`,`viewCount`,`thumbnailUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, SearchResultItem value) {
                // Placeholder numbers follow the column list above: 1 is uid and 2 to 11 are the
                // rest in order, without the kindIndex column that youtube_video has; bindText
                // sends null strings as SQL NULL.
                statement.bindLong(1, value.uid);
                VideoDaoImpl.bindText(statement, 2, value.videoId);
                VideoDaoImpl.bindText(statement, 3, value.title);
                VideoDaoImpl.bindText(statement, 4, value.channelTitle);
                VideoDaoImpl.bindText(statement, 5, value.channelId);
                VideoDaoImpl.bindText(statement, 6, value.publishedAt);
                statement.bindLong(7, value.publishedTime);
                statement.bindLong(8, value.isLive);
                VideoDaoImpl.bindText(statement, 9, value.duration);
                VideoDaoImpl.bindText(statement, 10, value.viewCount);
                VideoDaoImpl.bindText(statement, 11, value.thumbnailUrl);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM youtube_search";
            }
        };
    }

    @Override
    public void insertAll(final List<SearchResultItem> videos) {
        // Room's guard against calling this blocking method from inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter inserts each item in turn; if any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole list, so
            // a batch is stored fully or not at all.
            __insertionAdapterOfSearchResultItem.insert(videos);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is taken before the transaction and given back in finally, so a
        // failing delete still frees it for the next clear().
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    /** The search results in the order they were found. */
    @Override
    public DataSource.Factory<Integer, SearchResultItem> getAll() {
        // Acquired once here and shared by every data source the factory creates; there are no
        // arguments to bind, hence 0. ORDER BY uid keeps pages in the order rows got their keys.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM youtube_search ORDER BY uid", 0);
        return new DataSource.Factory<Integer, SearchResultItem>() {
            @Override
            public LimitOffsetDataSource<SearchResultItem> create() {
                // false means pages are not loaded inside a transaction; the table name makes the
                // source invalid whenever youtube_search changes, after which paging asks create()
                // for a fresh source.
                return new LimitOffsetDataSource<SearchResultItem>(__db, _statement, false, "youtube_search") {
                    @Override
                    protected List<SearchResultItem> convertRows(Cursor cursor) {
                        // Column positions are looked up by name once per page and reused for
                        // every row; a missing column throws, so the query must return all these
                        // columns.
                        final int uid = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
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
                        // Sized to the page's row count; moveToNext starts from before the first
                        // row, so each row of the page becomes one item.
                        final List<SearchResultItem> result = new ArrayList<SearchResultItem>(cursor.getCount());
                        while (cursor.moveToNext()) {
                            final SearchResultItem item = new SearchResultItem();
                            item.uid = cursor.getInt(uid);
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
                };
            }
        };
    }
}
