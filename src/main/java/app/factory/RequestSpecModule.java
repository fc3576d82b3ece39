/*
 * Single-method interface through which a RequestSpec is obtained on demand.
 */
package app.factory;

/**
 * Module that provides the spec of a RequestBuilder.
 */
public interface RequestSpecModule {
    RequestSpec provideSpec();
}
