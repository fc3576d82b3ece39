/*
 * Untyped single-method supplier; callers must cast what get returns.
 */
package app.factory;

/**
 * Supplies an object; each call may build a new one.
 */
public interface Provider {
    Object get();
}
