/*
 * Reads and writes rows of the feed table through Room, turning each cursor row into a Feed object
 * one column at a time. Every read method follows the same path: acquire a pooled RoomSQLiteQuery,
 * bind any argument, check the transaction state, run the query, look up all eighteen column
 * indexes by name, copy rows into new Feed objects, then close the cursor and release the query in
 * a finally block. List readers return an ArrayList that may be empty, and single-row readers
 * return one Feed or null. The two writers share the RoomDatabase held in __db and wrap their work
 * in a transaction that commits only when no exception escapes. Row filters compare integer flag
 * columns with 1.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import feed.reader.app.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;
import model.Feed;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * The only state is the three final fields set once in the constructor. Each method acquires and
 * releases its own statement or query object, so calls do not depend on one another and need no
 * set-up order beyond construction.
 */
public final class FeedDaoImpl implements FeedDao {
    /**
     * The database that every query runs against and whose transactions the writers open and
     * close. It is typed as RoomDatabase, but the constructor stores the AppDatabase it receives,
     * so the helpers and the queries always target that same instance.
     */
    public final RoomDatabase __db;
    /**
     * Insert helper bound to the same database as __db. insertFeeds only calls it after it has
     * opened a transaction itself, so the whole list of inserts commits or rolls back together.
     */
    public final FeedInsertAdapter __insertionAdapterOfFeed;
    /**
     * Holder of the statement that deleteAllFeeds runs. Each statement acquired from it has to be
     * handed back with release, which the finally block of deleteAllFeeds does after the
     * transaction has ended.
     */
    public final FeedDeleteAllQuery __preparedStmtOfDeleteAllFeeds;

    /**
     * Builds both helpers from the db argument that is also stored in __db. This way the inserts,
     * the delete and the queries all use one database and one transaction state.
     */
    public FeedDaoImpl(AppDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfFeed = new FeedInsertAdapter(db);
        this.__preparedStmtOfDeleteAllFeeds = new FeedDeleteAllQuery(db);
    }

    @Override
    public ArrayList<Feed> getSearchFeeds() {
        // ORDER BY id makes the order fixed, for example ids 4, 9, 12. This is the only list query
        // in the class with an explicit order. The other list queries return rows in whatever
        // order SQLite produces.
        final String _sql = "SELECT * FROM feed WHERE isSearch = 1 ORDER BY id";
        // The second argument to acquire is the number of bind arguments, zero here because the
        // SQL has no placeholder. The object comes from Room's query pool and goes back to the
        // pool through release in the finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Called before the cursor opens, so Room can reject this blocking read if it would clash
        // with a suspending transaction. If it throws, no cursor has been created and nothing
        // needs closing.
        this.__db.assertNotSuspendingTransaction();
        // The false flag asks DBUtil not to copy the cursor into memory first. The rows are
        // therefore read straight from this cursor, and all reads must happen before the close in
        // the finally block.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // Indexes are looked up once, by column name, before the row loop. Because of this the
            // column order in the table does not matter. If any of the eighteen names is missing
            // from the result set, getColumnIndexOrThrow throws before a single row is read, and
            // the finally block still closes the cursor.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // getCount sizes the list up front. With no matching rows the count is 0, the loop
            // body never runs, and an empty list is returned.
            final ArrayList<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one.
            // moveToNext returns false after the last row, which ends the loop.
            while (_cursor.moveToNext()) {
                final Feed _item;
                _item = new Feed();
                // id and categoryId are read with getInt and have no NULL check. If such a column
                // held NULL, the Android cursor would yield 0.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                // The text columns are checked for NULL before getString, so an absent value is
                // stored explicitly as Java null. The same pattern repeats for all six string
                // fields below.
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // maxResults and the ten flag columns are copied as plain ints, with no conversion
                // to boolean. A stored 2 therefore arrives as 2. Such a row would still fail the
                // isSearch = 1 filter above, because the SQL matches the value 1 exactly.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
                // A new Feed is created for every row, so no two list entries share an object, and
                // callers can change one entry without affecting the others.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor comes before returning the pooled query. The finally block runs
            // on a normal return and on an exception thrown while mapping rows.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long[] insertFeeds(final List<Feed> feeds) {
        // The guard runs before beginTransaction, so a rejected call never leaves a transaction
        // open that would need ending.
        this.__db.assertNotSuspendingTransaction();
        // Opening the transaction here makes the whole list one unit of work. If any insert fails
        // partway, for example on the third of five feeds, the first two are rolled back as well.
        this.__db.beginTransaction();
        try {
            // The id array produced by the insert adapter is held in a local variable and only
            // returned after the transaction is marked successful. The caller receives it
            // unchanged.
            long[] _result = this.__insertionAdapterOfFeed.insertAndReturnIdsArray(feeds);
            // Reached only when the inserts returned without throwing. An exception skips this
            // line, so the transaction is never marked successful and endTransaction rolls it
            // back.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // endTransaction in the finally block either commits or rolls back, depending on
            // whether setTransactionSuccessful ran. It must run on every path, or the transaction
            // would stay open on this database.
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAllFeeds() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction begins. It is returned in the finally
        // block even if executing it throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAllFeeds.acquire();
        this.__db.beginTransaction();
        try {
            // The affected-row count returned here is discarded, so callers cannot tell how many
            // feeds were removed. On an empty table the call simply affects zero rows.
            _stmt.executeUpdateDelete();
            // Marks the delete for commit. It is skipped if executeUpdateDelete throws, in which
            // case endTransaction rolls the delete back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The statement is released only after the transaction has ended. This pairs every
            // acquire with exactly one release on both the success path and the failure path.
            this.__preparedStmtOfDeleteAllFeeds.release(_stmt);
        }
    }

    @Override
    public ArrayList<Feed> getEnabledFeeds() {
        // Only rows with isFetch equal to 1 are returned. Other flags such as isHidden are not
        // checked, so a hidden feed that is still fetched appears here. There is no ORDER BY, so
        // the list order is whatever SQLite yields.
        final String _sql = "SELECT * FROM feed WHERE isFetch = 1";
        // No placeholder appears in the SQL, so zero bind slots are requested. The pooled query is
        // returned in the finally block after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // The cursor is read directly, not copied. Every row must be mapped inside the try block,
        // before the close below.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            // All eighteen indexes are resolved by name before the loop. A renamed or missing
            // column makes this block throw rather than return a partially filled list.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // Presized from the cursor count. No matching rows gives an empty list, never null.
            final ArrayList<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Feed _item;
                _item = new Feed();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // Flag values are copied exactly as stored. For example, isFetch is 1 for every
                // row in this result because of the WHERE clause, while the other flags may hold
                // any integer.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether the return succeeds or a read throws. It closes the cursor first and
            // then hands the query back to Room's pool.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<Feed> getFeedsByCategory(final int categoryId) {
        // Both conditions must hold. For example, with categoryId 3, a feed in category 3 whose
        // isFetch is 0 is left out, and a fetched feed in category 5 is also left out.
        final String _sql = "SELECT * FROM feed WHERE categoryId = ? AND isFetch = 1";
        // One bind slot is requested because the SQL contains a single question mark. The slot
        // count must match the placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // SQLite bind positions start at 1, not 0, so the first and only placeholder is index 1.
        int _argIndex = 1;
        // The int argument is widened to long for bindLong, so categoryId 3 is bound as 3L. Any
        // int value fits without loss.
        _statement.bindLong(_argIndex, categoryId);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // Capacity comes from the number of matching rows. A category with no fetched feeds
            // yields an empty list.
            final ArrayList<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Feed _item;
                _item = new Feed();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // As in the other readers, the flags stay integers. Only isFetch is guaranteed to
                // be 1 here, because the query filtered on it.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on every exit path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Feed getFeedById(final int id) {
        // LIMIT 1 keeps the result to at most one row, even if several rows share the id. This
        // method applies no flag filter, so hidden or unfetched feeds are returned too.
        final String _sql = "SELECT * FROM feed WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The id is bound as a long, for example id 7 becomes 7L, and fills the single placeholder
        // at position 1.
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // Declared final and assigned exactly once, in either the found branch or the
            // not-found branch, before the return.
            final Feed _result;
            // moveToFirst returns false when the query matched nothing. In that case the else
            // branch yields null rather than an empty Feed.
            if (_cursor.moveToFirst()) {
                _result = new Feed();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.feedUrl = null;
                } else {
                    _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _result.siteUrl = null;
                } else {
                    _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.googleBlogId = null;
                } else {
                    _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.iconUrl = null;
                } else {
                    _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
            } else {
                // Callers must check for null, because an unknown id produces no row and therefore
                // no Feed object.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<Feed> getEnabledFeedsById(final int id) {
        // This is the same id lookup as getFeedById, with an isFetch filter added and a list
        // result. For example, for id 7 with isFetch 0, this returns an empty list while
        // getFeedById(7) returns the feed.
        final String _sql = "SELECT * FROM feed WHERE id = ? AND isFetch = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The single placeholder at position 1 receives the id widened to long.
        _statement.bindLong(_argIndex, id);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // There is no LIMIT, so the list holds every matching row. It is sized from the cursor
            // count and is empty when the id is unknown or the feed is not fetched.
            final ArrayList<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Feed _item;
                _item = new Feed();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // Integer columns are copied as stored. The isFetch value in each returned Feed is
                // 1 because of the WHERE clause.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cleanup order matches the other readers: close the cursor, then release the pooled
            // query, on both normal and exceptional exit.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Feed getDeepLinkFeed() {
        // The match on feedUrl is an exact equality. LIMIT 1 returns only the first match if
        // several rows share that URL.
        final String _sql = "SELECT * FROM feed WHERE feedUrl = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The feed is looked up by a fixed feed URL
        _statement.bindString(_argIndex, "https://deeplink.app.example");
        // The guard runs after binding but before the query opens a cursor. A rejection therefore
        // leaves nothing to close, and the pooled query is not returned to the pool.
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // Assigned exactly once in one of the two branches below, which keeps the final
            // declaration valid.
            final Feed _result;
            // No flag is checked, so the matching row is returned whether or not it is fetched,
            // hidden or searchable. When no row has that URL, the result is null.
            if (_cursor.moveToFirst()) {
                _result = new Feed();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.feedUrl = null;
                } else {
                    _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _result.siteUrl = null;
                } else {
                    _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.googleBlogId = null;
                } else {
                    _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.iconUrl = null;
                } else {
                    _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
            } else {
                // Null here means the table holds no row with the bound URL, for example after
                // deleteAllFeeds has cleared the table.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public ArrayList<Feed> getHiddenFeeds() {
        // Only rows with isHidden equal to 1 are returned, whatever their isFetch value. A hidden
        // feed that is still fetched therefore appears both here and in getEnabledFeeds.
        final String _sql = "SELECT * FROM feed WHERE isHidden = 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        this.__db.assertNotSuspendingTransaction();
        // A direct, uncopied cursor, as in the other readers. All mapping happens before the
        // finally block closes it.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            // Sized from the matching row count. If no feed is hidden, the list is empty.
            final ArrayList<Feed> _result = new ArrayList<Feed>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Feed _item;
                _item = new Feed();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _item.title = null;
                } else {
                    _item.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _item.feedUrl = null;
                } else {
                    _item.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _item.siteUrl = null;
                } else {
                    _item.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _item.googleBlogId = null;
                } else {
                    _item.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _item.orderBy = null;
                } else {
                    _item.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _item.iconUrl = null;
                } else {
                    _item.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                // The isHidden value stored in every returned Feed is 1 because of the WHERE
                // clause. Other flags keep their raw integer values.
                _item.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _item.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _item.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _item.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _item.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                _item.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _item.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _item.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _item.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _item.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The finally block closes the cursor and returns the query to the pool, whether
            // mapping finished or threw.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Feed getSearchFeedBySiteUrl(final String siteUrl) {
        // An exact equality on siteUrl combined with isSearch = 1. For example, a non-search feed
        // with the same site URL is ignored. LIMIT 1 takes only the first match.
        final String _sql = "SELECT * FROM feed WHERE siteUrl = ? AND isSearch = 1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null argument is bound as SQL NULL. Because siteUrl = NULL is never true in SQL, a
        // null siteUrl always makes this method return null, even if rows with a NULL siteUrl
        // exist.
        if (siteUrl == null) {
            _statement.bindNull(_argIndex);
        } else {
            // A non-null argument is bound as text at position 1 and compared with stored siteUrl
            // values character by character.
            _statement.bindString(_argIndex, siteUrl);
        }
        this.__db.assertNotSuspendingTransaction();
        // The query runs only after binding is complete. The cursor is read directly and closed in
        // the finally block.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfFeedUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "feedUrl");
            final int _cursorIndexOfSiteUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "siteUrl");
            final int _cursorIndexOfGoogleBlogId = CursorUtil.getColumnIndexOrThrow(_cursor, "googleBlogId");
            final int _cursorIndexOfOrderBy = CursorUtil.getColumnIndexOrThrow(_cursor, "orderBy");
            final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
            final int _cursorIndexOfMaxResults = CursorUtil.getColumnIndexOrThrow(_cursor, "maxResults");
            final int _cursorIndexOfHasIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "hasIcon");
            final int _cursorIndexOfIsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "isJson");
            final int _cursorIndexOfIsFetch = CursorUtil.getColumnIndexOrThrow(_cursor, "isFetch");
            final int _cursorIndexOfIsNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "isNotify");
            final int _cursorIndexOfIsSearch = CursorUtil.getColumnIndexOrThrow(_cursor, "isSearch");
            final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
            final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
            final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
            final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
            final Feed _result;
            // When no searchable row has this site URL, moveToFirst is false and the method
            // returns null instead of a Feed.
            if (_cursor.moveToFirst()) {
                _result = new Feed();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.categoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _result.title = null;
                } else {
                    _result.title = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfFeedUrl)) {
                    _result.feedUrl = null;
                } else {
                    _result.feedUrl = _cursor.getString(_cursorIndexOfFeedUrl);
                }
                if (_cursor.isNull(_cursorIndexOfSiteUrl)) {
                    _result.siteUrl = null;
                } else {
                    _result.siteUrl = _cursor.getString(_cursorIndexOfSiteUrl);
                }
                if (_cursor.isNull(_cursorIndexOfGoogleBlogId)) {
                    _result.googleBlogId = null;
                } else {
                    _result.googleBlogId = _cursor.getString(_cursorIndexOfGoogleBlogId);
                }
                if (_cursor.isNull(_cursorIndexOfOrderBy)) {
                    _result.orderBy = null;
                } else {
                    _result.orderBy = _cursor.getString(_cursorIndexOfOrderBy);
                }
                if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                    _result.iconUrl = null;
                } else {
                    _result.iconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                }
                _result.maxResults = _cursor.getInt(_cursorIndexOfMaxResults);
                _result.hasIcon = _cursor.getInt(_cursorIndexOfHasIcon);
                _result.isJson = _cursor.getInt(_cursorIndexOfIsJson);
                _result.isFetch = _cursor.getInt(_cursorIndexOfIsFetch);
                _result.isNotify = _cursor.getInt(_cursorIndexOfIsNotify);
                // isSearch in the returned Feed is 1 because of the filter. All other integer
                // columns are copied exactly as stored.
                _result.isSearch = _cursor.getInt(_cursorIndexOfIsSearch);
                _result.isShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
                _result.isHidden = _cursor.getInt(_cursorIndexOfIsHidden);
                _result.isVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
                _result.isOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released. This runs on the null path, the
            // found path and the exception path alike.
            _cursor.close();
            _statement.release();
        }
    }
}
