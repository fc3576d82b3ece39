/*
 * Holds a listener set and its options in set-once public fields. Because a group is an
 * EventListener, it can go wherever one listener is taken, including into another group's set.
 */
package app.factory;

import java.util.Set;

/**
 * A set of listeners with its options; the group is itself an EventListener.
 */
public final class ListenerGroup implements EventListener {
    public final Set<?> listeners;
    public final GroupOptions options;

    public ListenerGroup(Set<?> listeners, GroupOptions options) {
        this.listeners = listeners;
        this.options = options;
    }
}
