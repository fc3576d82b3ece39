/*
 * Uses ProgressTask with a new SetAsWallpaperAction, the same wait-message path as crop and share,
 * and builds both afresh on every tap.
 */
package wallpaper.action

import android.view.View
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Set by System card: dismisses the sheet, then offers the current page to the system's choosers.
 */
class SystemOptionListener(
    private val wallpaper: FruitFullScreenWallpaper,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dismiss()
        wallpaper.ProgressTask("Please wait...", SetAsWallpaperAction(wallpaper)).execute()
    }
}
