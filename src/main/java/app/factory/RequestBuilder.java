/*
 * Despite its name, it builds nothing: it only holds a RequestSpec and ClientSettings in set-once
 * public fields.
 */
package app.factory;

import config.ClientSettings;

/**
 * A request spec with the client settings it is built with.
 */
public final class RequestBuilder {
    public final RequestSpec spec;
    public final ClientSettings settings;

    public RequestBuilder(RequestSpec spec, ClientSettings settings) {
        this.spec = spec;
        this.settings = settings;
    }
}
