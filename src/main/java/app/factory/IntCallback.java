/*
 * Callback interface that receives a single int index through onIndex.
 */
package app.factory;

public interface IntCallback {
  void onIndex(int index);
}
