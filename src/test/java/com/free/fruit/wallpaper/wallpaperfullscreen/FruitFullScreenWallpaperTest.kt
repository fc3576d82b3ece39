/*
 * Robolectric tests of the full-screen wallpaper viewer, each opened through openViewer so that it
 * starts from the launcher's own intent. One test checks the start page, the page count, the
 * hidden action bar, the banner and the loaded interstitial. One taps download twice on the same
 * page and checks the media store, the snackbar path and a counter kept in shared preferences. One
 * checks that back always finishes the viewer, and that the interstitial dialog can appear online
 * but not offline.
 */
package com.free.fruit.wallpaper.wallpaperfullscreen

import android.content.ContentUris
import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.provider.MediaStore
import android.widget.FrameLayout
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.openViewer
import com.free.fruit.wallpaper.snackbarText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class FruitFullScreenWallpaperTest {

    /**
     * AsyncTask work then runs on the calling thread, so it is done when performClick returns;
     * results that AsyncTask posts back to the main thread still wait until the looper is idled.
     */
    @Before
    fun runTasksInPlace() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    @Test
    fun opensAtTheGivenPageWithBannerAndNoActionBar() {
        // Without the position extra, the viewer opens on the first page.
        assertEquals(0, openViewer().viewpager2.currentItem)
        val viewer = openViewer(2)
        assertEquals(2, viewer.viewpager2.currentItem)
        assertEquals(4, viewer.viewpager2.adapter!!.itemCount)
        assertFalse(viewer.supportActionBar!!.isShowing)
        val banner = viewer.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0)
        assertTrue(banner is d4.h_2)
        assertTrue(viewer.adsLoader.interstitialAd != null)
    }

    @Test
    fun downloadSavesThePageOnceAndCountsEachDownload() {
        val viewer = openViewer(1)
        // Page index 1 gives the file suffix 02, one more than the index.
        val path = "Internal Storage/Pictures/Fruit Wallpaper/Fruit_Wallpaper_02.jpg"
        repeat(2) {
            viewer.btnDownload.performClick()
            ShadowLooper.idleMainLooper()
            assertEquals(path, viewer.snackbarText())
        }
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = viewer.contentResolver.query(images, arrayOf("_id", "_display_name", "relative_path"), null, null, null)!!
        // There is one row after two downloads, so the second click stores no second image.
        assertEquals(1, cursor.count)
        cursor.moveToFirst()
        assertEquals("Fruit_Wallpaper_02.jpg", cursor.getString(1))
        assertTrue(cursor.getString(2).startsWith("Pictures/Fruit Wallpaper"))
        val saved = viewer.contentResolver.openInputStream(ContentUris.withAppendedId(images, cursor.getLong(0)))
        assertEquals(360, BitmapFactory.decodeStream(saved).width)
        val prefs = viewer.getSharedPreferences("Show_ratting_Dialog", Context.MODE_PRIVATE)
        // The counter rises on both clicks, even though only one image was stored.
        assertEquals(2, prefs.getInt("Show_ratting_Dialog_Key", 0))
    }

    @Test
    fun backPressFinishesAfterTheInterstitialWhenOnline() {
        var adShown = false
        // The loop allows for the ad not showing on every back press: up to 30 fresh viewers are
        // tried until one shows its dialog, and every press must still finish the viewer.
        for (i in 0 until 30) {
            val viewer = openViewer()
            viewer.onBackPressed()
            assertTrue(viewer.isFinishing)
            adShown = ShadowDialog.getLatestDialog()?.isShowing == true
            if (adShown) break
        }
        assertTrue(adShown)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // This clears any dialog from the online run, so that a null below means that no offline
        // back press showed one.
        ShadowDialog.reset()
        repeat(10) {
            val viewer = openViewer()
            viewer.onBackPressed()
            assertTrue(viewer.isFinishing)
        }
        assertNull(ShadowDialog.getLatestDialog())
    }
}
