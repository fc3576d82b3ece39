/*
 * Immutable pairing of an EventHandler with an untyped config object, both stored as passed
 * without null checks.
 */
package app.factory;

/**
 * An event handler with its config.
 */
public final class ConfiguredHandler {
    public final EventHandler handler;
    public final Object config;

    public ConfiguredHandler(EventHandler handler, Object config) {
        this.handler = handler;
        this.config = config;
    }
}
