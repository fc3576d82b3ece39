/*
 * Handles taps on the full-screen wallpaper activity's download and set buttons, and on a dialog's
 * close control, through one OnClickListener whose integer mode picks the action. Downloading is
 * handed to the activity's checkStorageAndDownload. Setting branches on the API level and on
 * WallpaperManager's capability checks. Older devices run the activity's DownloadTask with a set
 * callback, while newer devices that allow setting get a bottom sheet of placement options.
 * Devices that do not support or do not allow setting get an error snackbar instead.
 */
package wallpaper.action

import android.app.Dialog
import android.app.WallpaperManager
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar

/**
 * target is a FruitFullScreenWallpaper for modes 0 and 1 and a Dialog for mode 2, and the
 * constructors below are the only way to build the pair.
 */
internal class WallpaperActionListener private constructor(
    private val mode: Int,
    private val target: Any
) : View.OnClickListener {

    /**
     * mode should be 0 (download) or 1 (set). Any other value reaches the Dialog cast in onClick
     * and fails there, because the target is an activity.
     */
    constructor(wallpaper: FruitFullScreenWallpaper, mode: Int) : this(mode, wallpaper)

    /**
     * Fixing mode at 2 here means onClick's else branch always finds a Dialog to dismiss.
     */
    constructor(dialog: Dialog) : this(2, dialog)

    override fun onClick(v: View) {
        when (mode) {
            0 -> downloadWallpaper(target as FruitFullScreenWallpaper)
            1 -> setWallpaper(target as FruitFullScreenWallpaper)
            else -> (target as Dialog).dismiss()
        }
    }

    private fun downloadWallpaper(wallpaper: FruitFullScreenWallpaper) {
        wallpaper.checkStorageAndDownload()
    }

    private fun setWallpaper(wallpaper: FruitFullScreenWallpaper) {
        val manager = WallpaperManager.getInstance(wallpaper)
        val sdkVersion = Build.VERSION.SDK_INT
        // isWallpaperSupported needs API 23 (M), so below M neither check runs and the final else
        // is used. On API 21, for example, DownloadTask runs with WallpaperSetFallbackCallback.
        if (sdkVersion >= Build.VERSION_CODES.M) {
            if (manager.isWallpaperSupported) {
                // On API 23 the user gets no placement choice: DownloadTask runs with
                // WallpaperSetCallback and the progress title. isSetWallpaperAllowed needs API 24,
                // so it is checked only in the next branch.
                if (sdkVersion < Build.VERSION_CODES.N) {
                    wallpaper.DownloadTask(wallpaper, "Wallpaper Setting...", WallpaperSetCallback(wallpaper)).execute()
                } else if (manager.isSetWallpaperAllowed) {
                    // Let the user choose where the wallpaper goes
                    val bottomSheetDialog = BottomSheetDialog(wallpaper, R.style.BottomSheetDialogTheme)
                    // With a non-null root, inflate attaches the layout to bottom_container_sheet
                    // and returns that container. If the id is not found, the inflated layout
                    // itself is returned, and either way the card lookups below search the
                    // returned view.
                    val bottomSheetView = LayoutInflater.from(wallpaper.applicationContext)
                        .inflate(
                            R.layout.set_wallpaper_bottom_sheet_fruit,
                            wallpaper.findViewById<ViewGroup>(R.id.bottom_container_sheet)
                        )
                    val setHome = bottomSheetView.findViewById<CardView>(R.id.set_home)
                    val setLock = bottomSheetView.findViewById<CardView>(R.id.set_lock)
                    val setHomeAndLock = bottomSheetView.findViewById<CardView>(R.id.set_home_and_lock)
                    val setBySystem = bottomSheetView.findViewById<CardView>(R.id.set_by_system)
                    val cropAndSet = bottomSheetView.findViewById<CardView>(R.id.crop_and_set)
                    val rateUs = bottomSheetView.findViewById<CardView>(R.id.rate_us)

                    // set_home and rate_us share SheetOptionListener and are told apart only by
                    // the last argument, 0 or 1. The other cards each get their own listener
                    // class, and every listener holds the dialog alongside the activity.
                    setHome.setOnClickListener(SheetOptionListener(wallpaper, bottomSheetDialog, 0))
                    setLock.setOnClickListener(LockOptionListener(wallpaper, bottomSheetDialog))
                    setHomeAndLock.setOnClickListener(HomeAndLockOptionListener(wallpaper, bottomSheetDialog))
                    setBySystem.setOnClickListener(SystemOptionListener(wallpaper, bottomSheetDialog))
                    cropAndSet.setOnClickListener(CropAndSetOptionListener(wallpaper, bottomSheetDialog))
                    rateUs.setOnClickListener(SheetOptionListener(wallpaper, bottomSheetDialog, 1))

                    // The content is set before show, so the sheet opens with its cards already
                    // wired.
                    bottomSheetDialog.setContentView(bottomSheetView)
                    bottomSheetDialog.show()
                } else {
                    // The same error styling is repeated for the unsupported case below.
                    val snackBar = Snackbar.make(
                        wallpaper.coordinator,
                        "Sorry Your Device Set Wallpaper not Allowed !",
                        Snackbar.LENGTH_SHORT
                    )
                    val viewSnackBar = snackBar.view
                    viewSnackBar.setBackgroundColor(Color.parseColor("#5C0202"))
                    val textView = viewSnackBar.findViewById<TextView>(R.id.snackbar_text)
                    textView.setTextColor(Color.WHITE)
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                    textView.compoundDrawablePadding = 15
                    textView.gravity = Gravity.CENTER
                    snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                    snackBar.show()
                }
            } else {
                // Reached only when isWallpaperSupported returns false on API 23 or later.
                val snackBar = Snackbar.make(
                    wallpaper.coordinator,
                    "Sorry Your Device Set Wallpaper not Supported !",
                    Snackbar.LENGTH_SHORT
                )
                val viewSnackBar = snackBar.view
                viewSnackBar.setBackgroundColor(Color.parseColor("#5C0202"))
                val textView = viewSnackBar.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.WHITE)
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
                textView.compoundDrawablePadding = 15
                textView.gravity = Gravity.CENTER
                snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackBar.show()
            }
        } else {
            wallpaper.DownloadTask(wallpaper, "Wallpaper Setting...", WallpaperSetFallbackCallback(wallpaper)).execute()
        }
    }
}
