package app.tasks;

import java.util.Collections;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                {
                    QueryInterceptorDatabase database = (QueryInterceptorDatabase) target;
                    String sql = (String) argument;
                    database.queryCallback.onQuery(sql, Collections.emptyList());
                    return;
                }
        }
    }

    /**
     * Argument order here is target, kind, argument.
     */
    public TaskRunnable(final Object obj, final int kind, final Object argument) {
        this.target = obj;
        this.kind = kind;
        this.argument = argument;
    }
}
