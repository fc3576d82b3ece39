/*
 * Generic supplier whose get is typed by T, so unlike Provider it needs no cast.
 */
package app.factory;

/**
 * Supplies a value of type T that a caller injects.
 */
public interface InjectedProvider<T> {
    T get();
}
