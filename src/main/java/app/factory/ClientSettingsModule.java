/*
 * Single-method interface through which ClientSettings are obtained on demand.
 */
package app.factory;

import config.ClientSettings;

/**
 * Module that provides the client settings of a RequestBuilder.
 */
public interface ClientSettingsModule {
    ClientSettings provideSettings();
}
