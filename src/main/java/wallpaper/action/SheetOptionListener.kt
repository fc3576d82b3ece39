/*
 * Any option other than 0, not just 1, opens the rating through settingsHelper. The sheet is
 * dismissed first in both cases, and option 0 runs a DownloadTask with a new HomeWallpaperSetter.
 */
package wallpaper.action

import android.view.View
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.bottomsheet.BottomSheetDialog

/** Sheet card listener: option 0 sets the home screen wallpaper, 1 opens the app's rating. */
class SheetOptionListener(
    private val wallpaper: FruitFullScreenWallpaper,
    private val sheet: BottomSheetDialog,
    private val option: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dismiss()
        if (option == 0) {
            wallpaper.DownloadTask(wallpaper, "Wallpaper Setting...", HomeWallpaperSetter(wallpaper)).execute()
        } else {
            wallpaper.settingsHelper.rateApp()
        }
    }
}
