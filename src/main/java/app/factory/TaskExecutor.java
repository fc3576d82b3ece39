package app.factory;

import java.util.concurrent.Executor;

/**
 * An Executor that tasks and listener pairs run on.
 */
public interface TaskExecutor extends Executor {
}
