/*
 * Single-method interface through which GroupOptions are obtained on demand.
 */
package app.factory;

/**
 * Module that provides the options of a ListenerGroup.
 */
public interface GroupOptionsModule {
    GroupOptions provideOptions();
}
