/*
 * Immutable link from a StateSource to its StateStore, held in public final fields.
 */
package app.factory;

/**
 * Binds a state source to a state store.
 */
public final class StateBinding {
    public final StateSource source;
    public final StateStore store;

    public StateBinding(StateSource source, StateStore store) {
        this.source = source;
        this.store = store;
    }
}
