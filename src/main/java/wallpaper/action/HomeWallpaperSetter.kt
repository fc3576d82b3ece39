/*
 * Sets the activity's generated bitmap as the home-screen wallpaper and reports the outcome in a
 * styled Snackbar on the activity's coordinator. Because the class is a () -> Unit, an instance
 * does its work when it is called. Each call sets the activity's wallpaperSet flag and asks
 * WallpaperManager to apply the bitmap. It then shows one of three messages: success, unsupported
 * version, or an error built from the caught exception. Every message path finishes with the same
 * text styling: white text, a leading icon, 15 pixels of icon padding, centred gravity and the
 * slide animation.
 */
package wallpaper.action

import android.graphics.Color
import android.app.WallpaperManager
import android.os.Build
import android.view.Gravity
import android.widget.TextView
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.snackbar.Snackbar
import utils.SnackbarViewUtils
import java.io.FileNotFoundException
import java.io.IOException

internal class HomeWallpaperSetter(
    private val wallpaper: FruitFullScreenWallpaper
) : () -> Unit {
    override fun invoke() {
        // The flag is set before any attempt, so it reads true even when the device is below N or
        // an exception is caught below.
        wallpaper.wallpaperSet = true
        val manager = WallpaperManager.getInstance(wallpaper)
        try {
            // The setBitmap overload that takes a which flag exists only from API 24 (N). On API
            // 23, for example, control goes to the else branch and no bitmap is created or set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val bitmap = wallpaper.createWallpaperBitmap(manager)
                // A null visible crop hint uses the whole bitmap, true allows backup, and
                // FLAG_SYSTEM targets the home screen only, leaving the lock screen unchanged.
                manager.setBitmap(bitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                val snackBar = Snackbar.make(
                    wallpaper.coordinator,
                    wallpaper.getString(R.string.set_success_home_screen),
                    Snackbar.LENGTH_SHORT
                )
                val viewSnackBar = snackBar.view
                viewSnackBar.setBackgroundColor(Color.parseColor("#035106"))
                // The snackbar's own message TextView is looked up by id so its colour, icon and
                // alignment can be changed after make.
                val textView = viewSnackBar.findViewById<TextView>(R.id.snackbar_text)
                textView.setTextColor(Color.WHITE)
                textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check, 0, 0, 0)
                textView.compoundDrawablePadding = 15
                textView.gravity = Gravity.CENTER
                snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
                snackBar.show()
            } else {
                val snackBar = Snackbar.make(
                    wallpaper.coordinator,
                    "Sorry your device does not allow Home screen wallpaper setting",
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
        } catch (e: NullPointerException) {
            val snackBar = ErrorSnackbar.make(
                e.message,
                wallpaper.coordinator,
                Snackbar.LENGTH_SHORT
            )
            // The snackbar view, the error colour string and the text id go to
            // SnackbarViewUtils.findSnackbarText, and the TextView it returns is styled like the
            // other branches.
            val textView = SnackbarViewUtils.findSnackbarText(
                snackBar.view,
                "#5C0202",
                R.id.snackbar_text
            )
            textView.setTextColor(Color.WHITE)
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
            textView.compoundDrawablePadding = 15
            textView.gravity = Gravity.CENTER
            snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackBar.show()
        } catch (e: FileNotFoundException) {
            val snackBar = ErrorSnackbar.make(
                e.message,
                wallpaper.coordinator,
                Snackbar.LENGTH_SHORT
            )
            val textView = SnackbarViewUtils.findSnackbarText(
                snackBar.view,
                "#5C0202",
                R.id.snackbar_text
            )
            textView.setTextColor(Color.WHITE)
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
            textView.compoundDrawablePadding = 15
            textView.gravity = Gravity.CENTER
            snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackBar.show()
        } catch (e: IOException) {
            val snackBar = Snackbar.make(
                wallpaper.coordinator,
                wallpaper.getString(R.string.set_failed__home_screen),
                Snackbar.LENGTH_SHORT
            )
            val textView = SnackbarViewUtils.findSnackbarText(
                snackBar.view,
                "#5C0202",
                R.id.snackbar_text
            )
            textView.setTextColor(Color.WHITE)
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.error_icon, 0, 0, 0)
            textView.compoundDrawablePadding = 15
            textView.gravity = Gravity.CENTER
            snackBar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE)
            snackBar.show()
        }
    }
}
