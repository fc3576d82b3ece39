/*
 * Decodes the whole image once in onCreate and computes one cut bitmap that the preview and all
 * three buttons share, so a tap only writes it. Any failure to read or decode ends the screen with
 * RESULT_CANCELED before the layout is set. A failed write only shows a toast and leaves the
 * screen open for another choice.
 */
package com.free.fruit.wallpaper.cropActivity

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.free.fruit.wallpaper.R
import java.io.IOException

/**
 * Crop screen: shows the image of content URI extra "KEY" cut to the screen's shape (centre crop)
 * and sets it on the home screen, lock screen or both, returning RESULT_OK with extra "tag"
 * ("home", "lock" or "home_and_lock"). Opened only from the API 24+ bottom sheet.
 */
class FruitCropActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An exception while opening or decoding, a null stream, and undecodable data all end up
        // as image == null.
        val image = try {
            intent.getStringExtra("KEY")?.let { key ->
                contentResolver.openInputStream(Uri.parse(key))?.use { BitmapFactory.decodeStream(it) }
            }
        } catch (e: Exception) {
            null
        }
        if (image == null) {
            Toast.makeText(this, "Image not found", Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        setContentView(R.layout.crop_activity_fruit)
        val cut = centreCrop(image)
        findViewById<ImageView>(R.id.crop_preview)!!.setImageBitmap(cut)
        findViewById<View>(R.id.crop_home)!!.setOnClickListener {
            setWallpaper(cut, WallpaperManager.FLAG_SYSTEM, "home")
        }
        findViewById<View>(R.id.crop_lock)!!.setOnClickListener {
            setWallpaper(cut, WallpaperManager.FLAG_LOCK, "lock")
        }
        findViewById<View>(R.id.crop_home_and_lock)!!.setOnClickListener {
            setWallpaper(cut, WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK, "home_and_lock")
        }
    }

    /** The largest centred part of image with the screen's aspect ratio. */
    private fun centreCrop(image: Bitmap): Bitmap {
        val metrics = resources.displayMetrics
        val ratio = metrics.widthPixels.toFloat() / metrics.heightPixels
        var width = image.width
        var height = image.height
        // For a 1080x2400 screen the ratio is 0.45. A 4000x3000 image keeps a width of 1350
        // (3000*0.45) and is offset 1325 px from the left. A 1000x3000 image keeps a height of
        // 2222 (1000/0.45, truncated) and is offset 389 px from the top. coerceAtLeast(1) stops an
        // extreme shape from producing a zero-sized bitmap.
        if (width > height * ratio) width = (height * ratio).toInt().coerceAtLeast(1)
        else height = (width / ratio).toInt().coerceAtLeast(1)
        return Bitmap.createBitmap(image, (image.width - width) / 2, (image.height - height) / 2, width, height)
    }

    private fun setWallpaper(bitmap: Bitmap, which: Int, tag: String) {
        try {
            // The null crop hint uses the whole cut bitmap, and true allows it to be backed up.
            // which selects the screens to write, using the flag overload that needs API 24.
            WallpaperManager.getInstance(this).setBitmap(bitmap, null, true, which)
            setResult(RESULT_OK, Intent().putExtra("tag", tag))
            finish()
        } catch (e: IOException) {
            Toast.makeText(this, "Wallpaper Set Failed", Toast.LENGTH_SHORT).show()
        }
    }
}
