/*
 * Goes through ProgressTask with the wait message, unlike the home and lock cards, which use
 * DownloadTask. A new task and a new CropWallpaperAction are built on every tap.
 */
package wallpaper.action

import android.view.View
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Crop and Set card: dismisses the sheet, then opens the current page in the crop screen.
 */
class CropAndSetOptionListener(
    private val wallpaper: FruitFullScreenWallpaper,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dismiss()
        wallpaper.ProgressTask("Please wait...", CropWallpaperAction(wallpaper)).execute()
    }
}
