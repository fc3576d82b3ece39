package config;

/**
 * Settings of the client that requests are built with; holds nothing.
 */
public final class ClientSettings {
}
