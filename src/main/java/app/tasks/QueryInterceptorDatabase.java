/*
 * Wraps a SupportSQLiteDatabase so that Room's query callback can observe SQL, forwarding every
 * call to the delegate. The query(SupportSQLiteQuery) overloads and execSQL(String) first post a
 * callback task to queryCallbackExecutor and then run the SQL on the delegate. Those tasks are
 * QueryRunnable kind 0 and TaskRunnable kind 0, which read queryCallback back from this object.
 * Whether the callback fires before or after execution depends on the executor. All other methods
 * pass straight through without reporting, including transactions, string queries, insert, update,
 * delete and execSQL with bind arguments.
 */
package app.tasks;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.CancellationSignal;
import android.util.Pair;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class QueryInterceptorDatabase implements SupportSQLiteDatabase {
    /**
     * Database that does the real work; every method here ends by calling it.
     */
    public final SupportSQLiteDatabase delegate;
    /**
     * Runs the callback tasks; an executor that runs tasks inline makes the callback fire before
     * the SQL executes.
     */
    public final Executor queryCallbackExecutor;
    /**
     * Receives the sql text and a list of bind arguments for each reported statement.
     */
    public final RoomDatabase.QueryCallback queryCallback;

    public QueryInterceptorDatabase(SupportSQLiteDatabase delegate, Executor queryCallbackExecutor,
                                    RoomDatabase.QueryCallback queryCallback) {
        this.delegate = delegate;
        this.queryCallbackExecutor = queryCallbackExecutor;
        this.queryCallback = queryCallback;
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        // Compiled statements are wrapped, but QueryInterceptorStatement only forwards, so
        // executing them is never reported.
        return new QueryInterceptorStatement(delegate.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        delegate.beginTransaction();
    }

    @Override
    public void beginTransactionNonExclusive() {
        delegate.beginTransactionNonExclusive();
    }

    @Override
    public void beginTransactionWithListener(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListener(transactionListener);
    }

    @Override
    public void beginTransactionWithListenerNonExclusive(SQLiteTransactionListener transactionListener) {
        delegate.beginTransactionWithListenerNonExclusive(transactionListener);
    }

    @Override
    public void endTransaction() {
        delegate.endTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        delegate.setTransactionSuccessful();
    }

    @Override
    public boolean inTransaction() {
        return delegate.inTransaction();
    }

    @Override
    public boolean isDbLockedByCurrentThread() {
        return delegate.isDbLockedByCurrentThread();
    }

    @Override
    public boolean yieldIfContendedSafely() {
        return delegate.yieldIfContendedSafely();
    }

    @Override
    public boolean yieldIfContendedSafely(long sleepAfterYieldDelayMillis) {
        return delegate.yieldIfContendedSafely(sleepAfterYieldDelayMillis);
    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public void setVersion(int version) {
        delegate.setVersion(version);
    }

    @Override
    public long getMaximumSize() {
        return delegate.getMaximumSize();
    }

    @Override
    public long setMaximumSize(long numBytes) {
        return delegate.setMaximumSize(numBytes);
    }

    @Override
    public long getPageSize() {
        return delegate.getPageSize();
    }

    @Override
    public void setPageSize(long numBytes) {
        delegate.setPageSize(numBytes);
    }

    @Override
    public Cursor query(String query) {
        // String queries bypass the callback; only the SupportSQLiteQuery overloads report.
        return delegate.query(query);
    }

    @Override
    public Cursor query(String query, Object[] bindArgs) {
        return delegate.query(query, bindArgs);
    }

    // The query's arguments are bound to a program first, so the callback sees the sql with them.
    @Override
    public Cursor query(SupportSQLiteQuery query) {
        QueryInterceptorProgram program = new QueryInterceptorProgram();
        // bindTo calls the program's bind methods and so fills bindArgsCache; for example, binding
        // 7 at index 1 and a string at index 2 yields [7, string].
        query.bindTo(program);
        queryCallbackExecutor.execute(new QueryRunnable(this, query, program, 0));
        // The delegate binds the same query again to execute it, so the query's bindTo is called
        // twice per query; the callback task works only from the program's copy.
        return delegate.query(query);
    }

    @Override
    public Cursor query(SupportSQLiteQuery query, CancellationSignal cancellationSignal) {
        // Reports the same way as the overload above; the cancellation signal reaches only the
        // delegate.
        QueryInterceptorProgram program = new QueryInterceptorProgram();
        query.bindTo(program);
        queryCallbackExecutor.execute(new QueryRunnable(this, query, program, 0));
        return delegate.query(query, cancellationSignal);
    }

    @Override
    public long insert(String table, int conflictAlgorithm, ContentValues values) throws SQLException {
        // Insert, delete and update are not reported to the callback.
        return delegate.insert(table, conflictAlgorithm, values);
    }

    @Override
    public int delete(String table, String whereClause, Object[] whereArgs) {
        return delegate.delete(table, whereClause, whereArgs);
    }

    @Override
    public int update(String table, int conflictAlgorithm, ContentValues values, String whereClause,
                      Object[] whereArgs) {
        return delegate.update(table, conflictAlgorithm, values, whereClause, whereArgs);
    }

    @Override
    public void execSQL(String sql) throws SQLException {
        // Reported with an empty argument list, since this overload has no bind arguments.
        queryCallbackExecutor.execute(new TaskRunnable(this, 0, sql));
        delegate.execSQL(sql);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        // This overload forwards without reporting, so bindArgs never reach the callback.
        delegate.execSQL(sql, bindArgs);
    }

    @Override
    public boolean isReadOnly() {
        return delegate.isReadOnly();
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    @Override
    public boolean needUpgrade(int newVersion) {
        return delegate.needUpgrade(newVersion);
    }

    @Override
    public String getPath() {
        return delegate.getPath();
    }

    @Override
    public void setLocale(Locale locale) {
        delegate.setLocale(locale);
    }

    @Override
    public void setMaxSqlCacheSize(int cacheSize) {
        delegate.setMaxSqlCacheSize(cacheSize);
    }

    @Override
    public void setForeignKeyConstraintsEnabled(boolean enabled) {
        delegate.setForeignKeyConstraintsEnabled(enabled);
    }

    @Override
    public boolean enableWriteAheadLogging() {
        return delegate.enableWriteAheadLogging();
    }

    @Override
    public void disableWriteAheadLogging() {
        delegate.disableWriteAheadLogging();
    }

    @Override
    public boolean isWriteAheadLoggingEnabled() {
        return delegate.isWriteAheadLoggingEnabled();
    }

    @Override
    public List<Pair<String, String>> getAttachedDbs() {
        return delegate.getAttachedDbs();
    }

    @Override
    public boolean isDatabaseIntegrityOk() {
        return delegate.isDatabaseIntegrityOk();
    }

    @Override
    public void close() throws IOException {
        // Only the delegate is closed; the executor and callback are left as they are.
        delegate.close();
    }
}
