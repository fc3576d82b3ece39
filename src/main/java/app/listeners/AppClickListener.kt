/*
 * Callback that takes the tapped entry's whole AppInfo, so receivers need no position lookup.
 */
package app.listeners

import app.moreapps.AppInfo

/** Receives taps on more-apps cells. */
interface AppClickListener {
    fun onAppClick(appInfo: AppInfo)
}
