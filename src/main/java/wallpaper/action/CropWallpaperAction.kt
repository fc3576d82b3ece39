/*
 * Decodes the drawable for the page shown in the full-screen pager and writes it as a PNG to a
 * fixed file under the app's storage folder. It then passes a FileProvider content URI for that
 * file to FruitCropActivity through startActivityForResult. The activity passed in supplies the
 * pager, resources, storage path, coordinator view and result handling. Any exception along the
 * way becomes a snackbar showing the exception message, and that snackbar is styled once, after
 * the try block.
 */
package wallpaper.action

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.viewpager2.widget.ViewPager2
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.cropActivity.FruitCropActivity
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import wallpaper.util.resolveImageRes

/**
 * Implemented as a no-argument function type, so a holder of an instance runs it by calling it
 * directly, as in action().
 */
class CropWallpaperAction(val wallpaper: FruitFullScreenWallpaper) : () -> Unit {
    override fun invoke() {
        var snackBar: Snackbar? = null
        var wallpaperBitmap: Bitmap? = null
        val viewPager: ViewPager2 = wallpaper.viewpager2
        val currentPage: Int = viewPager.currentItem
        // resolveImageRes maps the pager index to a drawable id. When it returns null the bitmap
        // stays null, and the steps below still create and send an empty file.
        val imageRes: Int? = wallpaper.resolveImageRes(currentPage)
        if (imageRes != null) {
            wallpaperBitmap = BitmapFactory.decodeResource(wallpaper.resources, imageRes)
        }
        // The folder is app_name/Wallpaper, resolved by getStorageFile. mkdirs creates any missing
        // parents and does nothing when the folder already exists.
        val storageDir: File =
            wallpaper.getStorageFile(wallpaper.getString(R.string.app_name) + File.separator + "Wallpaper")
        storageDir.mkdirs()
        val shareFile: File = File(storageDir, "wallpaper.png")
        // The same file name is reused on every run, so the previous image is removed before the
        // new one is written.
        if (shareFile.exists()) shareFile.delete()

        try {
            shareFile.createNewFile()
            val fileOutputStream: FileOutputStream? = FileOutputStream(shareFile)
            // use closes the stream even if compress or flush throws. The file is fully written
            // and closed before its URI is handed out below.
            fileOutputStream!!.use {
                if (wallpaperBitmap != null) {
                    // The quality argument of 100 has no effect for PNG, which is lossless.
                    wallpaperBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
                }
                fileOutputStream.flush()
            }
            // The authority is the package name plus .provider and must match the app's declared
            // FileProvider. shareFile must lie in a path that provider exposes; otherwise
            // getUriForFile throws IllegalArgumentException, which lands in the generic catch.
            val uri: Uri = FileProvider.getUriForFile(
                wallpaper,
                wallpaper.applicationContext.getPackageName() + ".provider",
                shareFile
            )
            val intentShare: Intent? = Intent(Intent.ACTION_VIEW)
            intentShare!!.setClass(wallpaper, FruitCropActivity::class.java)
            // The URI travels as a string under the KEY extra, so the crop activity has to read
            // that key and parse it back into a Uri.
            intentShare.putExtra("KEY", uri.toString())
            // 2024 is the request code that the activity's result callback receives for this
            // launch.
            wallpaper.startActivityForResult(intentShare, 2024)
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
            // Only this generic branch logs before building the snackbar.
            Log.i("CropWallpaper", e.message.toString())
            snackBar = Snackbar.make(
                wallpaper.coordinator,
                e.message.toString(),
                Snackbar.LENGTH_SHORT
            )
        }

        // snackBar is assigned only in a catch branch, so this error styling runs only after a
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
