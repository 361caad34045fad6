/*
 * Collects the arguments a SupportSQLiteQuery binds into a list ordered by index, for the query
 * callback, instead of binding them to a real statement.
 */
package app.tasks;

import androidx.sqlite.db.SupportSQLiteProgram;

import java.util.ArrayList;
import java.util.List;

public final class QueryInterceptorProgram implements SupportSQLiteProgram {
    // Bind arguments in index order (index 1 at position 0), as handed to the query callback.
    public final List<Object> bindArgsCache = new ArrayList<>();

    @Override
    public void bindNull(int index) {
        saveArgsToCache(index, null);
    }

    @Override
    public void bindLong(int index, long value) {
        saveArgsToCache(index, value);
    }

    @Override
    public void bindDouble(int index, double value) {
        saveArgsToCache(index, value);
    }

    @Override
    public void bindString(int index, String value) {
        saveArgsToCache(index, value);
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        saveArgsToCache(index, value);
    }

    @Override
    public void clearBindings() {
        // Empties the list, so later binds pad from position 0 again.
        bindArgsCache.clear();
    }

    /**
     * Nothing to release, since only a list is held.
     */
    @Override
    public void close() {
    }

    /**
     * Pads with nulls up to the target slot and overwrites on rebind: binding index 3 first gives
     * [null, null, v]. Indices start at 1; index 0 gives position -1 and set throws
     * IndexOutOfBoundsException.
     */
    private void saveArgsToCache(int bindIndex, Object value) {
        int index = bindIndex - 1;
        while (index >= bindArgsCache.size()) {
            bindArgsCache.add(null);
        }
        bindArgsCache.set(index, value);
    }
}
