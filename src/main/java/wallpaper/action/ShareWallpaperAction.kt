/*
 * Writes the current pager image to a temporary PNG under the app's Share folder and sends it
 * through an ACTION_SEND chooser, together with promotional text. The image is looked up through
 * resolveImageRes, decoded and written with PNG compression, then wrapped in a FileProvider
 * content URI that receivers are granted access to. Any exception is turned into one error
 * snackbar, which is styled after the try block.
 */
package wallpaper.action

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import wallpaper.util.resolveImageRes

/**
 * Runs as a no-argument function.
 */
class ShareWallpaperAction(val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() {
        var snackBar: Snackbar? = null
        var wallpaperBitmap: Bitmap? = null
        val viewPager: ViewPager2 = wallpaper.viewpager2
        val currentPage: Int = viewPager.currentItem
        // A null drawable id leaves the bitmap null, and an empty temporary file is still shared.
        val imageRes: Int? = wallpaper.resolveImageRes(currentPage)
        if (imageRes != null) {
            wallpaperBitmap = BitmapFactory.decodeResource(wallpaper.resources, imageRes)
        }
        val storageDir: File =
            wallpaper.getStorageFile(wallpaper.getString(R.string.app_name) + File.separator + "Share")
        storageDir.mkdirs()
        val shareFile: File = File(storageDir, "temporary.png")
        // Each share overwrites the previous temporary file, so only one shared image is kept on
        // disk.
        if (shareFile.exists()) shareFile.delete()

        try {
            shareFile.createNewFile()
            val fileOutputStream: FileOutputStream? = FileOutputStream(shareFile)
            // The stream is closed by use before the URI is exposed, even if writing fails.
            fileOutputStream!!.use {
                if (wallpaperBitmap != null) {
                    wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }
                fileOutputStream.flush()
            }
            // The authority must match the app's declared FileProvider, and the file must be
            // inside one of its exposed paths; otherwise an IllegalArgumentException reaches the
            // generic catch.
            val uri: Uri = FileProvider.getUriForFile(
                wallpaper, wallpaper.applicationContext.packageName + ".provider",
                shareFile
            )
            val intentShare: Intent? = Intent(Intent.ACTION_SEND)
            // The read and write grants let the chosen app open the content URI. NEW_TASK starts
            // the target in its own task.
            intentShare!!.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            // The text extra names the app and links to its store listing using the package name.
            // The long run of spaces after the newline is part of the sent text.
            intentShare.putExtra(
                Intent.EXTRA_TEXT, "Hey Please Check " + wallpaper.getString(R.string.app_name) +
                        " Application \n                                                                  https://play.google.com/store/apps/details?id=" + wallpaper.getPackageName()
            )
            intentShare.putExtra(Intent.EXTRA_STREAM, uri)
            intentShare.setType("image/*")
            // 2000 is the request code returned to the activity's result callback when the chooser
            // finishes.
            wallpaper.startActivityForResult(
                Intent.createChooser(intentShare, "Share Wallpaper"),
                2000
            )
        } catch (e: FileNotFoundException) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: NullPointerException) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: Exception) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        }

        // snackBar is set only in the catch branches, so this error styling runs only after a
        // failure.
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
