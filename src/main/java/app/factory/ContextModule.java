/*
 * Single-method interface through which a Context is obtained on demand.
 */
package app.factory;

import android.content.Context;

/**
 * Module that provides the Context of a ContextTask.
 */
public interface ContextModule {
    Context provideContext();
}
