package app.factory;

/**
 * Marker for a listener of lifecycle events, paired with an executor.
 */
public interface LifecycleListener {
}
