/*
 * Immutable pair that keys a StateStore by a String name, where StateBinding keys it by a
 * StateSource.
 */
package app.factory;

/**
 * Binds a state name to a state store.
 */
public final class NamedStateBinding {
    public final String name;
    public final StateStore store;

    public NamedStateBinding(String name, StateStore store) {
        this.name = name;
        this.store = store;
    }
}
