/*
 * Immutable holder of a handler set and a Dispatcher. The set reference is stored as passed, so
 * changes made through other references to that set show through.
 */
package app.factory;

import java.util.Set;

/**
 * A set of handlers with the dispatcher that sends to them.
 */
public final class DispatchingGroup {
    public final Set<?> handlers;
    public final Dispatcher dispatcher;

    public DispatchingGroup(Set<?> handlers, Dispatcher dispatcher) {
        this.handlers = handlers;
        this.dispatcher = dispatcher;
    }
}
