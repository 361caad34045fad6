/*
 * Reads and writes rows of the entries table through Room, implementing EntryDao on top of one
 * database handle and four statement helpers that the constructor creates. Each write runs inside
 * its own transaction, and that transaction commits only if setTransactionSuccessful is reached
 * before endTransaction. Each read binds its arguments into a pooled RoomSQLiteQuery, runs it with
 * DBUtil.query, and copies cursor columns into EntryRecord fields or plain values. It then closes
 * the cursor and releases the query in a finally block. Most list queries end in GROUP BY url
 * ORDER BY dateMillis DESC, id, so they give one row per url, newest first, with id breaking ties.
 * The four factory methods only build and bind their query and hand it, with this DAO, to a
 * factory object.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import feed.reader.app.db.AppDatabase;

import java.util.ArrayList;
import java.util.List;

import model.EntryRecord;

/**
 * Every method except the four factory methods blocks the calling thread while its SQL runs. Each
 * of those blocking methods first calls assertNotSuspendingTransaction.
 */
public final class EntryDaoImpl implements EntryDao {
  /**
   * Database handle for transactions, compiled statements and queries. The constructor receives an
   * AppDatabase and keeps it under the RoomDatabase type.
   */
  public final RoomDatabase __db;

  /**
   * Insert helper shared by insertEntry, which acquires and releases a statement from it, and by
   * insertEntryList, which calls insertAndReturnIdsList on it.
   */
  public final EntryInsertAdapter __insertAdapterOfEntryRecord;

  /**
   * Update helper; updateEntryRecords is its only user in this class.
   */
  public final EntryUpdateAdapter __updateAdapterOfEntryRecord;

  /**
   * Reusable delete statement for deleteEntriesByFeedId. That method binds the feed id at index 1
   * and hands the statement back through release after each use.
   */
  public final EntryDeleteByFeedQuery __preparedStmtOfDeleteEntriesByFeedId;

  /**
   * Reusable delete statement for deleteEntryByUrl, which binds the url (or NULL) at index 1 and
   * releases the statement after the transaction ends.
   */
  public final EntryDeleteByUrlQuery __preparedStmtOfDeleteEntryByUrl;

  /**
   * Builds all four helpers against the same database handle that the rest of the class uses. No
   * SQL runs during construction.
   */
  public EntryDaoImpl(AppDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfEntryRecord = new EntryInsertAdapter(__db);
    this.__updateAdapterOfEntryRecord = new EntryUpdateAdapter(__db);
    this.__preparedStmtOfDeleteEntriesByFeedId = new EntryDeleteByFeedQuery(__db);
    this.__preparedStmtOfDeleteEntryByUrl = new EntryDeleteByUrlQuery(__db);
  }

  @Override
  public long insertEntry(final EntryRecord entry) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    // Every other blocking method here makes the same check before it touches the database.
    __db.assertNotSuspendingTransaction();
    // The single insert gets its own transaction. If bind or executeInsert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      final SupportSQLiteStatement _stmt = __insertAdapterOfEntryRecord.acquire();
      final long _result;
      // The inner try gives the statement back to the adapter even when binding or executing
      // fails. This happens before the outer finally ends the transaction.
      try {
        __insertAdapterOfEntryRecord.bind(_stmt, entry);
        // executeInsert returns the row id of the inserted row, or -1 when SQLite reports a failed
        // insert, and that value becomes the method's result unchanged.
        _result = _stmt.executeInsert();
      } finally {
        __insertAdapterOfEntryRecord.release(_stmt);
      }
      // Marking success before the return lets the endTransaction in the finally commit the insert
      // rather than roll it back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntriesWithIds(final ArrayList<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id, so the SQL text depends on the list size. For ids
    // [4, 9, 12] it becomes DELETE FROM entries WHERE id IN (?,?,?).
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("DELETE FROM entries WHERE id IN (");
    final int _inputSize = ids.size();
    // An empty list produces IN (). SQLite accepts an empty list there and it matches no row, so
    // nothing is deleted.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled fresh on each call because its text varies with the number of
    // placeholders; it cannot come from a fixed helper like the single-url delete.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // SQLite parameters are 1-based. The first id binds at 1 and each later one at the next index.
    // A null element binds SQL NULL, which IN never matches.
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // All binding happens before the transaction opens, and only the execute step sits inside it.
    // If that step throws, the delete is rolled back.
    __db.beginTransaction();
    try {
      // The number of deleted rows that executeUpdateDelete reports is not returned to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEntriesByUrls(final ArrayList<String> urls) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    // Same shape as deleteEntriesWithIds but matching on url. Every row whose url is in the list
    // is removed, so several rows sharing one url all go together.
    _stringBuilder.append("DELETE FROM entries WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // Urls bind in list order from index 1. For urls [a, b] the statement is DELETE FROM entries
    // WHERE url IN (?,?) with a at 1 and b at 2.
    int _argIndex = 1;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // The delete runs in its own transaction and is rolled back if executeUpdateDelete throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reuses the helper's prepared statement instead of compiling SQL on each call. The url is bound
   * before the transaction starts.
   */
  @Override
  public void deleteEntryByUrl(final String url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntryByUrl.acquire();
    if (url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, url);
    }
    // The execute step is the only work inside the transaction. A failure leaves endTransaction to
    // roll it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement goes back to the helper only after endTransaction, and this happens whether
      // the delete committed or failed.
      __preparedStmtOfDeleteEntryByUrl.release(_stmt);
    }
  }

  /**
   * Builds, but does not run, the home-list query: rows with isShowInHome = 1, one per url, newest
   * dateMillis first with id breaking ties. When several rows share a url, SQLite returns one of
   * them for the group, and the query does not fix which.
   */
  @Override
  public EntryListDataFactory getEntriesFactory() {
    // The select list leaves out author and content and streamData, so those columns never reach
    // the factory. getHomeEntryIds uses the same WHERE, GROUP BY and ORDER BY, so its ids follow
    // this list's order.
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id";
    // The 0 tells acquire the query has no arguments. It must match the number of ? marks in the
    // SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new EntryListDataFactory(EntryDaoImpl.this, _statement);
  }

  /**
   * Limits entries to feeds whose categoryId matches, through a subquery on the feed table. An
   * unknown categoryId gives an empty result, not an error. Unlike the other three factory
   * methods, this one returns an EntryWithFeedDataFactory.
   */
  @Override
  public EntryWithFeedDataFactory getCategoryEntriesFactory(final int categoryId) {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id";
    // One argument is declared for the single ? in the subquery, and it binds at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    return new EntryWithFeedDataFactory(EntryDaoImpl.this, _statement);
  }

  /**
   * Same select list and order as the home list, but filtered on isBookmarked = 1. Rows that
   * setEntriesBookmarked sets to 1 appear here, and rows set to 0 disappear.
   */
  @Override
  public EntryListDataFactory getBookmarkedEntriesFactory() {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isBookmarked = 1 GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new EntryListDataFactory(EntryDaoImpl.this, _statement);
  }

  /**
   * Lists one feed's entries with the same columns and order as the other factories.
   * getFeedEntryIds runs this exact SQL, so its ids line up with this list for the same feedId.
   */
  @Override
  public EntryListDataFactory getEntriesPagingFactory(final int feedId) {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    return new EntryListDataFactory(EntryDaoImpl.this, _statement);
  }

  /**
   * Counts rows whose feedId and url both match. A count above 0 means getEntryByFeedAndUrl with
   * the same arguments returns a record. A null url binds NULL, and url = NULL is never true, so
   * the count is then 0.
   */
  @Override
  public int countEntriesByFeedAndUrl(final int feedId, final String url) {
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs only after the assertion. The arguments above were bound into the pooled
    // query object, not yet sent to the database.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // COUNT(*) always yields exactly one row, so the 0 branch is only a fallback for a cursor
      // with no first row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed and the query is returned to Room's pool in finally, even when
      // reading fails. The query object must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows in one feed whose title and date text are exactly equal to the arguments. For
   * feedId 3, title A and date D, only rows with all three equal are counted. A null title or date
   * makes every comparison NULL, so the result is 0.
   */
  @Override
  public int countEntriesByFeedTitleAndDate(final int feedId, final String title, final String date) {
    final String _sql = "SELECT COUNT(*) FROM entries WHERE feedId = ? AND title = ? AND date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (title == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, title);
    }
    _argIndex = 3;
    if (date == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the first row with the given id, with every column, or returns null when none matches.
   */
  @Override
  public EntryRecord getEntryById(final int id) {
    final String _sql = "SELECT * FROM entries WHERE id = ? LIMIT 1";
    // LIMIT 1 stops the scan at the first matching row. The mapping below reads only that row.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name because SELECT * takes its order from the table
      // definition. getColumnIndexOrThrow throws if any listed column, such as author or
      // streamData, is missing from the table.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      final EntryRecord _result;
      // moveToFirst is false on an empty cursor, and that is how a missing id turns into a null
      // return.
      if(_cursor.moveToFirst()) {
        _result = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.feedId = _tmpFeedId;
        // Text columns test isNull first and store an explicit null for SQL NULL. The int and long
        // columns below are read directly with no null check.
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        // dateMillis is read as a long. Most list queries in this class sort on it, descending.
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        // Flags like isUnread are kept as ints, not booleans. markEntriesRead writes 0 here, and
        // the queries test flags against 1 or 0.
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _result.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _result.isOpenInBrowser = _tmpIsOpenInBrowser;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Selects by id just like getEntryById, but the SQL has no LIMIT. The mapping still reads only
   * the first row, so the result is a single record or null in the same way.
   */
  @Override
  public EntryRecord getLatestEntry(final int id) {
    final String _sql = "SELECT * FROM entries WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same name-based lookup as getEntryById. A change to the entries columns has to be mirrored
      // in each of the six SELECT * mappers in this class.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      final EntryRecord _result;
      // Only the first cursor row is mapped. Any further rows the query returns are ignored, and
      // an empty cursor gives null.
      if(_cursor.moveToFirst()) {
        _result = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _result.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _result.isOpenInBrowser = _tmpIsOpenInBrowser;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets isUnread to 0 on every row whose url is in the list. For urls [a, b] the SQL is UPDATE
   * entries SET isUnread = ? WHERE url IN (?,?), with 0 bound at 1, a at 2 and b at 3.
   */
  @Override
  public void markEntriesRead(final List<String> urls) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE entries SET isUnread = ? WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // The constant 0 fills parameter 1, the SET value. After this call, getReadEntryUrls includes
    // the updated urls and getOtherUnreadEntries leaves them out.
    _stmt.bindLong(_argIndex, 0);
    // The url loop starts at index 2 so that no url overwrites the slot holding the new isUnread
    // value.
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the update runs inside the transaction. It is rolled back if executeUpdateDelete
    // throws.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the url of the row with this id. It returns null both when no row matches and when the
   * stored url is NULL, and the result does not tell these two cases apart.
   */
  @Override
  public String getEntryUrl(final int id) {
    final String _sql = "SELECT url FROM entries WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // The && stops early, so isNull is asked only once the cursor is positioned on a row.
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids from all entries, one per url, in the newest-first order used by the list queries.
   * A SQL NULL id is kept as a null element rather than dropped.
   */
  @Override
  public ArrayList<Integer> getAllEntryIds() {
    final String _sql = "SELECT id FROM entries GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The list starts with capacity equal to the cursor's row count. Each cursor row adds
      // exactly one element.
      final ArrayList<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if ((_cursor.isNull(0))) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns ids in the same order that getCategoryEntriesFactory lists them, since both use the
   * same WHERE, GROUP BY and ORDER BY. An unknown category yields an empty array.
   */
  @Override
  public int[] getCategoryEntryIds(final int categoryId) {
    final String _sql = "SELECT id FROM entries WHERE feedId IN (SELECT id FROM feed WHERE categoryId = ?) GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // The array is sized from getCount before the walk, so _index ends equal to its length.
      // Unlike getAllEntryIds there is no null check, because an int array cannot hold null.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the full select list of getEntriesPagingFactory but keeps only column 0. That keeps the
   * ids in step with that factory's order for the same feedId.
   */
  @Override
  public int[] getFeedEntryIds(final int feedId) {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, excerpt, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE feedId = ? GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        // Index 0 is id only because id comes first in the select list. Reordering those columns
        // would change what this reads.
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Ids of home entries in the same order as getEntriesFactory, since it uses the same filter,
   * grouping and sort.
   */
  @Override
  public int[] getHomeEntryIds() {
    final String _sql = "SELECT id FROM entries WHERE isShowInHome = 1 GROUP BY url ORDER BY dateMillis DESC, id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads full records for the given ids, one per url and ordered newest first, not in the order
   * of the input list. Ids with no matching row are simply absent, and an empty list gives IN ()
   * and an empty result.
   */
  @Override
  public ArrayList<EntryRecord> getEntriesByIds(final ArrayList<Long> entryIds) {
    final StringBuilder _stringBuilder = new StringBuilder("SELECT * FROM entries WHERE id IN (");
    final int _inputSize = entryIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // GROUP BY and ORDER BY follow the placeholders. For ids [7, 3] the SQL reads IN (?,?) GROUP
    // BY url ORDER BY dateMillis DESC, id, with 7 at 1 and 3 at 2.
    _stringBuilder.append(") GROUP BY url ORDER BY dateMillis DESC, id");
    final String _sql = _stringBuilder.toString();
    // The query has no fixed arguments, so its argument count is just the list size.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Ids are Longs here, bound with bindLong, and a null element binds NULL, which matches no
    // row.
    for (Long _item : entryIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      // Builds one EntryRecord per cursor row. The field mapping inside the loop matches
      // getEntryById field for field.
      final ArrayList<EntryRecord> _result = new ArrayList<EntryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryRecord _item_1;
        _item_1 = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item_1.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item_1.postId = null;
        } else {
          _item_1.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item_1.title = null;
        } else {
          _item_1.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _item_1.author = null;
        } else {
          _item_1.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item_1.date = null;
        } else {
          _item_1.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item_1.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item_1.url = null;
        } else {
          _item_1.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item_1.thumbUrl = null;
        } else {
          _item_1.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item_1.content = null;
        } else {
          _item_1.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _item_1.streamData = null;
        } else {
          _item_1.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item_1.excerpt = null;
        } else {
          _item_1.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item_1.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item_1.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _item_1.feedTitle = null;
        } else {
          _item_1.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _item_1.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _item_1.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _item_1.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _item_1.isOpenInBrowser = _tmpIsOpenInBrowser;
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns up to five home entries, one per url and newest first, whose url is not the one given.
   * If url is null, url NOT IN (NULL) is NULL for every row, so the list comes back empty.
   */
  @Override
  public ArrayList<EntryRecord> getOtherEntries(final String url) {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    // The LIMIT is a bound parameter at index 2, fixed here to 5. Changing how many rows come back
    // means changing this value.
    _statement.bindLong(_argIndex, 5);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Positions are fixed to the select list order instead of looked up by name. author,
      // content, excerpt and streamData are not selected, so those fields stay as a new
      // EntryRecord leaves them.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFeedId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfTitle = 3;
      final int _cursorIndexOfDate = 4;
      final int _cursorIndexOfDateMillis = 5;
      final int _cursorIndexOfUrl = 6;
      final int _cursorIndexOfThumbUrl = 7;
      final int _cursorIndexOfIsUnread = 8;
      final int _cursorIndexOfIsBookmarked = 9;
      final int _cursorIndexOfFeedTitle = 10;
      final int _cursorIndexOfIsShowInHome = 11;
      final int _cursorIndexOfIsHidden = 12;
      final int _cursorIndexOfIsVisitWebsite = 13;
      final int _cursorIndexOfIsOpenInBrowser = 14;
      // Each cursor row becomes one record, and there are at most five because of the bound LIMIT.
      final ArrayList<EntryRecord> _result = new ArrayList<EntryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryRecord _item;
        _item = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _item.feedTitle = null;
        } else {
          _item.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _item.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _item.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _item.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _item.isOpenInBrowser = _tmpIsOpenInBrowser;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same as getOtherEntries with an extra isUnread = 1 filter. After markEntriesRead covers an
   * entry's url, that entry drops out of this list.
   */
  @Override
  public ArrayList<EntryRecord> getOtherUnreadEntries(final String url) {
    final String _sql = "SELECT id, feedId, postId, title, date, dateMillis, url, thumbUrl, isUnread, isBookmarked, feedTitle, isShowInHome, isHidden, isVisitWebsite, isOpenInBrowser  FROM entries WHERE isUnread = 1 AND isShowInHome = 1 AND url NOT IN (?) GROUP BY url ORDER BY dateMillis DESC, id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    _argIndex = 2;
    // Again the row cap is bound as parameter 2 with the value 5.
    _statement.bindLong(_argIndex, 5);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Same fixed positions as getOtherEntries. The two select lists have to stay identical for
      // these indices to point at the right columns.
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfFeedId = 1;
      final int _cursorIndexOfPostId = 2;
      final int _cursorIndexOfTitle = 3;
      final int _cursorIndexOfDate = 4;
      final int _cursorIndexOfDateMillis = 5;
      final int _cursorIndexOfUrl = 6;
      final int _cursorIndexOfThumbUrl = 7;
      final int _cursorIndexOfIsUnread = 8;
      final int _cursorIndexOfIsBookmarked = 9;
      final int _cursorIndexOfFeedTitle = 10;
      final int _cursorIndexOfIsShowInHome = 11;
      final int _cursorIndexOfIsHidden = 12;
      final int _cursorIndexOfIsVisitWebsite = 13;
      final int _cursorIndexOfIsOpenInBrowser = 14;
      final ArrayList<EntryRecord> _result = new ArrayList<EntryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryRecord _item;
        _item = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _item.feedTitle = null;
        } else {
          _item.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _item.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _item.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _item.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _item.isOpenInBrowser = _tmpIsOpenInBrowser;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Full-text search. entries is joined to entries_fts where the FTS docid equals entries.id, and
   * filtered with MATCH, so the search string follows SQLite full-text query syntax. Results are
   * one per url and ordered by id ascending, not by date.
   */
  @Override
  public ArrayList<EntryRecord> getEntriesBySearch(final String searchQuery) {
    final String _sql = "SELECT * FROM entries JOIN entries_fts ON (entries.id = entries_fts.docid) WHERE entries_fts MATCH ? GROUP BY entries.url ORDER BY entries.id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchQuery == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchQuery);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs against both tables at once. Any row whose id has no entries_fts docid cannot
    // appear in the results.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Columns are found by name in the joined row, which also carries the entries_fts columns.
      // Each name must resolve to an entries column for the mapping to hold.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      // Every mapped row is added, so the list size equals the number of distinct urls among the
      // matches.
      final ArrayList<EntryRecord> _result = new ArrayList<EntryRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EntryRecord _item;
        _item = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _item.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _item.postId = null;
        } else {
          _item.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _item.title = null;
        } else {
          _item.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _item.author = null;
        } else {
          _item.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _item.date = null;
        } else {
          _item.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _item.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _item.url = null;
        } else {
          _item.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _item.thumbUrl = null;
        } else {
          _item.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _item.content = null;
        } else {
          _item.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _item.streamData = null;
        } else {
          _item.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _item.excerpt = null;
        } else {
          _item.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _item.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _item.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _item.feedTitle = null;
        } else {
          _item.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _item.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _item.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _item.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _item.isOpenInBrowser = _tmpIsOpenInBrowser;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose url equals the argument, or null. There is no ORDER BY, so with
   * duplicate urls the query does not fix which row comes first. A null url binds NULL and matches
   * nothing.
   */
  @Override
  public EntryRecord getEntryByUrl(final String url) {
    final String _sql = "SELECT * FROM entries WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      final EntryRecord _result;
      // The mapping is the same name-based copy used by getEntryById, and an empty cursor gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _result.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _result.isOpenInBrowser = _tmpIsOpenInBrowser;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same lookup as getEntryByUrl, narrowed to one feed. countEntriesByFeedAndUrl applies the same
   * WHERE clause, so the two agree on whether a row exists.
   */
  @Override
  public EntryRecord getEntryByFeedAndUrl(final int feedId, final String url) {
    final String _sql = "SELECT * FROM entries WHERE feedId = ? AND url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, feedId);
    _argIndex = 2;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfFeedId = CursorUtil.getColumnIndexOrThrow(_cursor, "feedId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfDateMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "dateMillis");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfThumbUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbUrl");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfStreamData = CursorUtil.getColumnIndexOrThrow(_cursor, "streamData");
      final int _cursorIndexOfExcerpt = CursorUtil.getColumnIndexOrThrow(_cursor, "excerpt");
      final int _cursorIndexOfIsUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnread");
      final int _cursorIndexOfIsBookmarked = CursorUtil.getColumnIndexOrThrow(_cursor, "isBookmarked");
      final int _cursorIndexOfFeedTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "feedTitle");
      final int _cursorIndexOfIsShowInHome = CursorUtil.getColumnIndexOrThrow(_cursor, "isShowInHome");
      final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
      final int _cursorIndexOfIsVisitWebsite = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitWebsite");
      final int _cursorIndexOfIsOpenInBrowser = CursorUtil.getColumnIndexOrThrow(_cursor, "isOpenInBrowser");
      final EntryRecord _result;
      // Only the first matching row is mapped. A null url or an unmatched feedId gives null.
      if(_cursor.moveToFirst()) {
        _result = new EntryRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.id = _tmpId;
        final int _tmpFeedId;
        _tmpFeedId = _cursor.getInt(_cursorIndexOfFeedId);
        _result.feedId = _tmpFeedId;
        if (_cursor.isNull(_cursorIndexOfPostId)) {
          _result.postId = null;
        } else {
          _result.postId = _cursor.getString(_cursorIndexOfPostId);
        }
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _result.title = null;
        } else {
          _result.title = _cursor.getString(_cursorIndexOfTitle);
        }
        if (_cursor.isNull(_cursorIndexOfAuthor)) {
          _result.author = null;
        } else {
          _result.author = _cursor.getString(_cursorIndexOfAuthor);
        }
        if (_cursor.isNull(_cursorIndexOfDate)) {
          _result.date = null;
        } else {
          _result.date = _cursor.getString(_cursorIndexOfDate);
        }
        final long _tmpDateMillis;
        _tmpDateMillis = _cursor.getLong(_cursorIndexOfDateMillis);
        _result.dateMillis = _tmpDateMillis;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _result.url = null;
        } else {
          _result.url = _cursor.getString(_cursorIndexOfUrl);
        }
        if (_cursor.isNull(_cursorIndexOfThumbUrl)) {
          _result.thumbUrl = null;
        } else {
          _result.thumbUrl = _cursor.getString(_cursorIndexOfThumbUrl);
        }
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _result.content = null;
        } else {
          _result.content = _cursor.getString(_cursorIndexOfContent);
        }
        if (_cursor.isNull(_cursorIndexOfStreamData)) {
          _result.streamData = null;
        } else {
          _result.streamData = _cursor.getString(_cursorIndexOfStreamData);
        }
        if (_cursor.isNull(_cursorIndexOfExcerpt)) {
          _result.excerpt = null;
        } else {
          _result.excerpt = _cursor.getString(_cursorIndexOfExcerpt);
        }
        final int _tmpIsUnread;
        _tmpIsUnread = _cursor.getInt(_cursorIndexOfIsUnread);
        _result.isUnread = _tmpIsUnread;
        final int _tmpIsBookmarked;
        _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
        _result.isBookmarked = _tmpIsBookmarked;
        if (_cursor.isNull(_cursorIndexOfFeedTitle)) {
          _result.feedTitle = null;
        } else {
          _result.feedTitle = _cursor.getString(_cursorIndexOfFeedTitle);
        }
        final int _tmpIsShowInHome;
        _tmpIsShowInHome = _cursor.getInt(_cursorIndexOfIsShowInHome);
        _result.isShowInHome = _tmpIsShowInHome;
        final int _tmpIsHidden;
        _tmpIsHidden = _cursor.getInt(_cursorIndexOfIsHidden);
        _result.isHidden = _tmpIsHidden;
        final int _tmpIsVisitWebsite;
        _tmpIsVisitWebsite = _cursor.getInt(_cursorIndexOfIsVisitWebsite);
        _result.isVisitWebsite = _tmpIsVisitWebsite;
        final int _tmpIsOpenInBrowser;
        _tmpIsOpenInBrowser = _cursor.getInt(_cursorIndexOfIsOpenInBrowser);
        _result.isOpenInBrowser = _tmpIsOpenInBrowser;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every url with isUnread = 0, with no grouping or sort, so a url stored in several rows
   * appears once per row. A NULL url becomes a null element.
   */
  @Override
  public ArrayList<String> getReadEntryUrls() {
    final String _sql = "SELECT url FROM entries WHERE isUnread = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final ArrayList<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if ((_cursor.isNull(0))) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every url with isBookmarked = 1. As with getReadEntryUrls there is no grouping or
   * order, and a NULL url is kept as null.
   */
  @Override
  public ArrayList<String> getBookmarkedEntryUrls() {
    final String _sql = "SELECT url FROM entries WHERE isBookmarked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final ArrayList<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if ((_cursor.isNull(0))) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Inserts the whole list in one transaction, so a failure on any entry rolls back all of them.
   * The returned list is what the adapter's insertAndReturnIdsList reports.
   */
  @Override
  public List<Long> insertEntryList(final ArrayList<EntryRecord> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertAdapterOfEntryRecord.insertAndReturnIdsList(entries);
      // The commit is marked only after the adapter returns without throwing.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the given isBookmarked value to every row whose url is in the list. The value takes
   * parameter 1 and the urls start at 2, as in markEntriesRead. Passing 1 adds those urls to the
   * bookmarked queries, and passing 0 removes them.
   */
  @Override
  public void setEntriesBookmarked(final List<String> urls, final int isBookmarked) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("UPDATE entries SET isBookmarked = ? WHERE url IN (");
    final int _inputSize = urls.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // isBookmarked is bound as given, with no check that it is 0 or 1. The bookmarked queries only
    // match the value 1.
    _stmt.bindLong(_argIndex, isBookmarked);
    _argIndex = 2;
    for (String _item : urls) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the feed id into the helper's reusable statement and runs it in a transaction. The
   * statement goes back to the helper after endTransaction, whether or not the delete succeeded.
   */
  @Override
  public void deleteEntriesByFeedId(final int feedId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEntriesByFeedId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, feedId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteEntriesByFeedId.release(_stmt);
    }
  }

  // Returns the id of the entry with the given url, or 0 if there is none.
  @Override
  public int getEntryIdByUrl(final String url) {
    final String _sql = "SELECT id FROM entries WHERE url = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // There is no ORDER BY, so with duplicate urls the id returned is whichever matching row
      // SQLite yields first.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Passes the whole list to the update adapter inside one transaction, so all updates commit
   * together or none do. The int returned is the adapter's result for the list.
   */
  @Override
  public int updateEntryRecords(final ArrayList<EntryRecord> entries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Adding 0 changes nothing, so the total is exactly what handleMultiple reports.
      final int _total = __updateAdapterOfEntryRecord.handleMultiple(entries) + 0;
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
