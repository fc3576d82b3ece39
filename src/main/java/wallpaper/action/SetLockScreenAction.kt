/*
 * Applies the bitmap built by the activity's createWallpaperBitmap to the lock screen only, using
 * WallpaperManager's FLAG_LOCK, and confirms the result with an ic_check snackbar. The activity's
 * wallpaperSet flag is raised first. On API levels below N, where a single screen cannot be
 * targeted, the user sees a fixed message with error styling. Both of these outcomes return from
 * inside the try block, so the styling at the end runs only for caught exceptions.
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
class SetLockScreenAction(val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() {
        var snackBar: Snackbar? = null
        // Raised before the attempt, so it stays true after a failure or on an unsupported API
        // level.
        wallpaper.wallpaperSet = true
        val wallpaperManager = WallpaperManager.getInstance(wallpaper)
        try {
            // setBitmap with a which-flag exists only from API level 24 (N), hence this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null crop hint uses the full bitmap, and true permits backup. Only FLAG_LOCK
                // is passed, so the home screen wallpaper is left as it was.
                wallpaperManager.setBitmap(
                    wallpaper.createWallpaperBitmap(wallpaperManager),
                    null,
                    true,
                    WallpaperManager.FLAG_LOCK
                )
                // The success message is built and styled here, inside the try block.
                snackBar = Snackbar.make(
                    wallpaper.coordinator, wallpaper.getString(R.string.set_success_lock_screen),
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
            } else {
                // Below API 24 nothing is set. The user gets a hard-coded, non-localized message
                // with the error icon and error background.
                snackBar = Snackbar.make(
                    wallpaper.coordinator,
                    "Sorry your device does not allow lock screen wallpaper setting",
                    Snackbar.LENGTH_SHORT
                )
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
            // The snackbar has already been shown; the error styling below is only for failures
            return
        } catch (e: NullPointerException) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: FileNotFoundException) {
            // Must precede the IOException branch because FileNotFoundException is its subclass.
            // This branch shows the raw exception message.
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: IOException) {
            // Remaining I/O failures from setBitmap show the localized lock-screen failure string.
            snackBar = Snackbar.make(
                wallpaper.coordinator, wallpaper.getString(R.string.set_failed_lock_screen),
                Snackbar.LENGTH_SHORT
            )
        }
        // Reached only after an exception, since both non-failing paths returned earlier.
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
