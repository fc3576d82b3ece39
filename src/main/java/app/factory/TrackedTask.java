/*
 * Immutable holder of a TaskExecutor and a TaskTracker; as in InfoTask and ContextTask, the
 * executor comes first.
 */
package app.factory;

/**
 * A task tracker with the executor its tasks run on.
 */
public final class TrackedTask {
    public final TaskExecutor executor;
    public final TaskTracker tracker;

    public TrackedTask(TaskExecutor executor, TaskTracker tracker) {
        this.executor = executor;
        this.tracker = tracker;
    }
}
