package app.factory;

/**
 * Marker for a tracker of tasks that a TrackedTask reports to.
 */
public interface TaskTracker {
}
