/*
 * Checked exception whose only constructor wraps another throwable as its cause.
 */
package app.factory;

public final class ProviderException extends Exception {
  public ProviderException(Throwable th) {
    super(th);
  }
}
