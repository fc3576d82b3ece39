package app.factory;

/**
 * Marker for a source of state that a StateBinding reads.
 */
public interface StateSource {
}
