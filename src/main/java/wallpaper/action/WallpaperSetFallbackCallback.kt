/*
 * Its invoke body matches WallpaperSetCallback's, calling setHomeWallpaper on the viewer every
 * time it runs.
 */
package wallpaper.action

import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper

/** Task action that sets the current page as the home wallpaper (below API 23). */
class WallpaperSetFallbackCallback(private val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() = wallpaper.setHomeWallpaper()
}
