/*
 * Immutable holder of a TaskExecutor and its InfoCollector; neither is checked for null.
 */
package app.factory;

/**
 * An info collector with the executor it runs on.
 */
public final class InfoTask {
    public final TaskExecutor executor;
    public final InfoCollector collector;

    public InfoTask(TaskExecutor executor, InfoCollector collector) {
        this.executor = executor;
        this.collector = collector;
    }
}
