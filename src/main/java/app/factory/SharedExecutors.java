/*
 * Process-wide holder of one mutable TaskExecutor that every reader shares.
 */
package app.factory;

import java.util.concurrent.Executors;

/**
 * Holds the shared background executor, a cached pool of daemon threads. A test may replace it,
 * even with null.
 */
public final class SharedExecutors {
    /**
     * All pool threads are named background and run as daemons, so they do not keep the JVM from
     * exiting.
     */
    public static TaskExecutor background = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "background");
        t.setDaemon(true);
        return t;
    })::execute;
}
