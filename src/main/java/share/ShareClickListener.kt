/*
 * Every tap builds and runs a fresh ProgressTask, an inner class of the viewer that therefore
 * holds the activity. The task wraps a new ShareWallpaperAction and shows a fixed wait message.
 */
package share

import android.view.View
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import wallpaper.action.ShareWallpaperAction

/** Share button listener: shares the current page through a chooser. */
class ShareClickListener(private val wallpaper: FruitFullScreenWallpaper) : View.OnClickListener {
    override fun onClick(v: View) {
        wallpaper.ProgressTask("Please wait...", ShareWallpaperAction(wallpaper)).execute()
    }
}
