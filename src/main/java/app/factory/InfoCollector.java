package app.factory;

/**
 * Marker for a collector of info that an InfoTask runs.
 */
public interface InfoCollector {
}
