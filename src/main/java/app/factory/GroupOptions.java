package app.factory;

/**
 * Options of a ListenerGroup; holds nothing.
 */
public final class GroupOptions {
}
