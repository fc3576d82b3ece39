/*
 * Writes the current pager image to a PNG in the app's storage folder and offers it to other apps
 * through an ACTION_ATTACH_DATA chooser, the platform route for "use image as" handlers. The steps
 * follow the crop action: resolve the drawable id, decode it, write a fresh file, wrap it in a
 * FileProvider URI, then launch. Only the file name, the intent and the request code differ. Every
 * failure, including having no handler for the intent, ends in one snackbar styled after the try
 * block.
 */
package wallpaper.action

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.webkit.MimeTypeMap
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
 * Invoked like a plain function; it holds no state beyond the activity reference.
 */
class SetAsWallpaperAction(val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() {
        var snackBar: Snackbar? = null
        var wallpaperBitmap: Bitmap? = null
        val viewPager: ViewPager2 = wallpaper.viewpager2
        val currentPage: Int = viewPager.currentItem
        // A null id leaves the bitmap null, and an empty file is still written and offered.
        val imageRes: Int? = wallpaper.resolveImageRes(currentPage)
        if (imageRes != null) {
            wallpaperBitmap = BitmapFactory.decodeResource(wallpaper.resources, imageRes)
        }
        val storageDir: File =
            wallpaper.getStorageFile(wallpaper.getString(R.string.app_name) + File.separator + "Wallpaper")
        storageDir.mkdirs()
        // Uses a name different from the crop action's file, so both files can sit in the same
        // Wallpaper folder without replacing each other.
        val shareFile: File = File(storageDir, "wallpaper_uri.png")
        if (shareFile.exists()) shareFile.delete()

        try {
            shareFile.createNewFile()
            val fileOutputStream: FileOutputStream? = FileOutputStream(shareFile)
            // use closes the stream before the URI is built, even when compress throws.
            fileOutputStream!!.use {
                if (wallpaperBitmap != null) {
                    wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }
                fileOutputStream.flush()
            }
            val uri: Uri = FileProvider.getUriForFile(
                wallpaper,
                wallpaper.applicationContext.getPackageName() + ".provider",
                shareFile
            )
            val shareIntent: Intent? = Intent(Intent.ACTION_ATTACH_DATA)
            // Grants read access on the content URI to whichever app handles the intent. Without
            // it, the receiver could not open the file.
            shareIntent!!.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // The MIME type is derived from the file's extension: a path ending in .png yields png
            // and then image/png. If either lookup returns null, the intent carries the data URI
            // with no type.
            shareIntent.setDataAndType(
                uri,
                MimeTypeMap.getFileExtensionFromUrl(
                    shareFile.absolutePath
                )?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            )
            // The same derived type is repeated as a mimeType string extra for handlers that read
            // it from the extras.
            shareIntent.putExtra(
                "mimeType",
                MimeTypeMap.getFileExtensionFromUrl(
                    shareFile.absolutePath
                )?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            )
            // The chooser lets the user pick the handling app each time. 1001 is the request code
            // returned to the activity's result callback.
            wallpaper.startActivityForResult(
                Intent.createChooser(shareIntent, "Set as Wallpaper "),
                1001
            )
        } catch (anFEx: ActivityNotFoundException) {
            // ActivityNotFoundException is raised when nothing can handle the launched intent. Its
            // message is shown as-is.
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                anFEx.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: NullPointerException) {
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        } catch (e: FileNotFoundException) {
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

        // Only the catch branches assign snackBar, so this styling applies only to failures.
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
