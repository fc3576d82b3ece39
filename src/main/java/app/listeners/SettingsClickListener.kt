/*
 * Callback that takes only a row position; receivers must map it back to their own list.
 */
package app.listeners

/** Receives taps on settings rows. */
interface SettingsClickListener {
    fun onItemClick(position: Int)
}
