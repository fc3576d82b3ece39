package app.factory;

/**
 * Marker for a listener of signals, paired with an executor.
 */
public interface SignalListener {
}
