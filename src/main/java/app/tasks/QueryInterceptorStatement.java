package app.tasks;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Target type that MessageRunnable and ActivityRunnable cast to for kind 0.
 */
public final class QueryInterceptorStatement implements SupportSQLiteStatement {
}
