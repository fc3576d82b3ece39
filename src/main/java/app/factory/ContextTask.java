/*
 * Immutable holder pairing a TaskExecutor with a Context. The constructor stores both references
 * as given, null included.
 */
package app.factory;

import android.content.Context;

/**
 * A Context with the executor its work runs on.
 */
public final class ContextTask {
    public final TaskExecutor executor;
    public final Context context;

    public ContextTask(TaskExecutor executor, Context context) {
        this.executor = executor;
        this.context = context;
    }
}
