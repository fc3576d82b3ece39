/*
 * Single-method interface yielding an untyped config object, which callers pass on as Object.
 */
package app.factory;

/**
 * Module that provides a ConfiguredHandler's config, of a type only the module knows.
 */
public interface HandlerConfigModule {
    Object provideConfig();
}
