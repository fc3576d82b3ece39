package app.factory;

/**
 * Marker for a store of state that the state bindings write to.
 */
public interface StateStore {
}
