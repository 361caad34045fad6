package app.tasks;

import androidx.sqlite.db.SupportSQLiteProgram;

/**
 * Type that QueryRunnable casts its program argument to for kind 0.
 */
public final class QueryInterceptorProgram implements SupportSQLiteProgram {
}
