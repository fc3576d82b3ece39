package app.factory;

/**
 * Marker for a dispatcher that a DispatchingGroup sends through.
 */
public interface Dispatcher {
}
