/*
 * Robolectric tests of the crop screen, which takes a content URI string in the extra KEY. The
 * first test writes a wide PNG into the app's files dir and serves it through the app's
 * FileProvider authority. It checks that the preview is cut to the screen's aspect ratio at full
 * image height, and that the home-and-lock button sets both wallpapers and returns an OK result
 * tagged home_and_lock. The second test checks that a null key and a URI to a file that does not
 * exist both end the screen with a cancelled result and a toast.
 */
package com.free.fruit.wallpaper.cropActivity

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.clearFileProviderRoots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FruitCropActivityTest {

    /**
     * Without this, FileProvider would keep a root cached by an earlier test whose data dir no
     * longer exists.
     */
    @Before
    fun setUp() = clearFileProviderRoots()

    /**
     * A null key is still put as an extra, so the screen sees the key present with a null value.
     */
    private fun open(key: String?) = Robolectric.buildActivity(
        FruitCropActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), FruitCropActivity::class.java).putExtra("KEY", key)
    ).setup().get()

    @Test
    fun showsTheScreenShapedCutAndSetsItOnBothScreens() {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "wide.png")
        // The image is wider than any portrait screen, so the cut must drop width and keep all 400
        // rows.
        file.outputStream().use { Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val crop = open(FileProvider.getUriForFile(app, "com.free.fruit.wallpaper.provider", file).toString())

        val cut = (crop.findViewById<ImageView>(R.id.crop_preview).drawable as BitmapDrawable).bitmap
        val screen = app.resources.displayMetrics
        assertEquals(400, cut.height)
        // The width is scaled to the screen: on a 320x470 px screen, for example, 400*320/470 is
        // 128000/470, which integer division makes 272.
        assertEquals(400 * screen.widthPixels / screen.heightPixels, cut.width)

        crop.findViewById<View>(R.id.crop_home_and_lock).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        assertEquals("home_and_lock", shadowOf(crop).resultIntent.getStringExtra("tag"))
        val manager = shadowOf(WallpaperManager.getInstance(app))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
    }

    @Test
    fun missingOrUnreadableImageClosesTheScreen() {
        // The first URI is null; the second uses the right authority but names a file that was
        // never written.
        for (key in listOf(null, "content://com.free.fruit.wallpaper.provider/files/missing.png")) {
            val crop = open(key)
            assertTrue(crop.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).resultCode)
            assertEquals("Image not found", ShadowToast.getTextOfLatestToast())
        }
    }
}
