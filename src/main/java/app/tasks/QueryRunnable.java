/*
 * Runnable holding three untyped values and a kind. Kind 0 reports a query to the owning
 * QueryInterceptorDatabase's callback, passing the sql and the program's collected arguments. Any
 * other kind passes a String key and a ConfigContainer to a BiConsumer.
 */
package app.tasks;

import androidx.sqlite.db.SupportSQLiteQuery;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class QueryRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object query;
    public final Object program;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    QueryInterceptorDatabase database = (QueryInterceptorDatabase) owner;
                    SupportSQLiteQuery supportQuery = (SupportSQLiteQuery) query;
                    QueryInterceptorProgram interceptorProgram = (QueryInterceptorProgram) program;
                    // The live bindArgsCache list is passed without copying, so the callback sees
                    // the program's list itself.
                    database.queryCallback.onQuery(supportQuery.getSql(), interceptorProgram.bindArgsCache);
                    return;
                }
            default:
                {
                    BiConsumer listener = (BiConsumer) owner;
                    String key = (String) query;
                    ConfigContainer container = (ConfigContainer) program;
                    listener.accept(key, container);
                    return;
                }
        }
    }

    /**
     * owner comes first and kind last, unlike the other runnables here; QueryInterceptorDatabase
     * passes kind 0.
     */
    public QueryRunnable(final Object owner, final Object query, final Object program, final int kind) {
        this.kind = kind;

        this.owner = owner;
        this.query = query;
        this.program = program;
    }
}
