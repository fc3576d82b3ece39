/*
 * Goes through DownloadTask, passing the viewer both as the task's owner and as the action's
 * target, with a new SetHomeAndLockAction on every tap. It is shaped like LockOptionListener but
 * uses a different action.
 */
package wallpaper.action

import android.view.View
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Home and Lock Screen card: dismisses the sheet, then sets the current page on both screens.
 */
class HomeAndLockOptionListener(
    private val wallpaper: FruitFullScreenWallpaper,
    private val sheet: BottomSheetDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        sheet.dismiss()
        wallpaper.DownloadTask(wallpaper, "Wallpaper Setting...", SetHomeAndLockAction(wallpaper)).execute()
    }
}
