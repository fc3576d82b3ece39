/*
 * Applies the image built by the activity's createWallpaperBitmap to the lock screen and then the
 * home screen through WallpaperManager, and reports success with a snackbar carrying ic_check. The
 * activity's wallpaperSet flag is raised before anything is attempted. The success path returns
 * from inside the try block, so the shared styling at the end is reached only after one of the
 * caught exceptions.
 */
package wallpaper.action

import android.app.WallpaperManager
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.widget.TextView
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.snackbar.Snackbar
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Called as a no-argument function.
 */
class SetHomeAndLockAction(val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() {
        var snackBar: Snackbar? = null
        // Set before the try block, so the flag is true even when setting the wallpaper fails.
        wallpaper.wallpaperSet = true
        val wallpaperManager = WallpaperManager.getInstance(wallpaper)
        try {
            // Per-screen flags for setBitmap exist only from API level 24 (N). On older versions
            // this block is skipped, nothing is set and no snackbar appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the whole bitmap, and true allows the new wallpaper to be
                // backed up. The lock screen is written first, so if this call throws, the home
                // screen is left unchanged.
                wallpaperManager.setBitmap(
                    wallpaper.createWallpaperBitmap(wallpaperManager),
                    null,
                    true,
                    WallpaperManager.FLAG_LOCK
                )
                // createWallpaperBitmap is called a second time here, so the image is built once
                // for each screen.
                wallpaperManager.setBitmap(
                    wallpaper.createWallpaperBitmap(wallpaperManager),
                    null,
                    true,
                    WallpaperManager.FLAG_SYSTEM
                )
                // The success message is built and shown inside the try block, before the return.
                snackBar = Snackbar.make(
                    wallpaper.coordinator,
                    wallpaper.getString(R.string.set_success_home_and_lock_screen),
                    Snackbar.LENGTH_SHORT
                )
                val snackBarView = snackBar.view
                snackBarView.setBackgroundColor(Color.parseColor("#035106"))
                val snackTextView =
                    snackBarView.findViewById<TextView>(R.id.snackbar_text)
                snackTextView.setTextColor(Color.WHITE)
                snackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                snackTextView.compoundDrawablePadding = 15
                snackTextView.gravity = Gravity.CENTER
                snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackBar.show()
            }
            // The error styling below is only for failures
            return
        } catch (e: NullPointerException) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: FileNotFoundException) {
            // FileNotFoundException is a subclass of IOException, so this branch must come before
            // the IOException branch. It shows the raw exception message rather than the fixed
            // failure text.
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: IOException) {
            // Any other IOException, the declared failure of setBitmap, shows the localized
            // failure string instead of the exception message.
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                wallpaper.getString(R.string.set_failed_home_and_lock_screen),
                Snackbar.LENGTH_SHORT
            )
        }
        // Reached only from a catch branch, because the success path has already returned.
        if (snackBar != null) {
            val snackBarView = snackBar.view
            snackBarView.setBackgroundColor(Color.parseColor("#5C0202"))
            val snackTextView =
                snackBarView.findViewById<TextView>(R.id.snackbar_text)
            snackTextView.setTextColor(Color.WHITE)
            snackTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
            snackTextView.compoundDrawablePadding = 15
            snackTextView.gravity = Gravity.CENTER
            snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackBar.show()
        }
    }
}
