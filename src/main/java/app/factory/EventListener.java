package app.factory;

/**
 * Marker for a listener handed in through a SwitchingProvider's first provider.
 */
public interface EventListener {
}
