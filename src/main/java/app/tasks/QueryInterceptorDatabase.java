package app.tasks;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Target type that QueryRunnable and TaskRunnable cast to for kind 0.
 */
public final class QueryInterceptorDatabase implements SupportSQLiteDatabase {
}
