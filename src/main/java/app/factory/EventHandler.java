package app.factory;

/**
 * Marker for a handler that a ConfiguredHandler pairs with its config.
 */
public interface EventHandler {
}
