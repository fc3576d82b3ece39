package app.factory;

/**
 * Spec of a RequestBuilder; holds nothing.
 */
public final class RequestSpec {
}
