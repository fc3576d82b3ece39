/*
 * Single-method interface yielding a set of unknown element type, which can be read but not added
 * to.
 */
package app.factory;

import java.util.Set;

/**
 * Supplies a set, e.g. of listeners or handlers.
 */
public interface SetFactory {
    Set<?> get();
}
