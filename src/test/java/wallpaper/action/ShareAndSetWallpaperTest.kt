/*
 * Robolectric tests of the viewer's share button and of the bottom sheet behind its wallpaper
 * button. They run with a WallpaperManager shadow that reports suggested sizes back.
 * startedForResult() idles the main looper and takes the next activity started for a result, with
 * its request code. The tests then feed results back through receiveResult to reach the viewer's
 * result handling and its snackbars. tapCard() opens the sheet, taps one card, checks that the
 * sheet closed, and then idles.
 */
package wallpaper.action

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import com.free.fruit.wallpaper.DeviceWallpaperManagerShadow
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.cropActivity.FruitCropActivity
import com.free.fruit.wallpaper.openViewer
import com.free.fruit.wallpaper.snackbarText
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPausedAsyncTask

/**
 * Without this shadow, Robolectric reports a desired minimum of 0 for both sides, whatever size
 * the viewer suggested.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWallpaperManagerShadow::class])
class ShareAndSetWallpaperTest {

    @Before
    fun runTasksInPlace() = ShadowPausedAsyncTask.overrideExecutor { it.run() }

    /**
     * Idling first lets any work that was posted during the click start the activity before it is
     * read.
     */
    private fun FruitFullScreenWallpaper.startedForResult(): Pair<Intent, Int> {
        ShadowLooper.idleMainLooper()
        val started = shadowOf(this).nextStartedActivityForResult
        return started.intent to started.requestCode
    }

    /**
     * Each call opens a new sheet, so getLatestDialog is the one that this click just opened.
     */
    private fun FruitFullScreenWallpaper.tapCard(id: Int) {
        btnWallpaper.performClick()
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(id).performClick()
        assertFalse(sheet.isShowing)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun shareSendsThePageAsPngThroughTheChooser() {
        val viewer = openViewer(1)
        viewer.btnShare.performClick()
        val (chooser, requestCode) = viewer.startedForResult()
        // The chooser is started for a result with request code 2000, which the viewer later
        // matches to show the share snackbar.
        assertEquals(2000, requestCode)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.free.fruit.wallpaper"))
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.free.fruit.wallpaper.provider", uri.authority)
        // The shared file is readable back through the provider and decodes 360 px wide, the same
        // width as the downloaded image.
        assertEquals(360, BitmapFactory.decodeStream(viewer.contentResolver.openInputStream(uri)).width)
        // Handing back RESULT_OK under the chooser's intent runs the viewer's result handling,
        // which raises the completion snackbar.
        shadowOf(viewer).receiveResult(chooser, Activity.RESULT_OK, null)
        assertEquals("Wallpaper Share Completed", viewer.snackbarText())
    }

    @Test
    fun sheetCardsSetTheWallpaperOpenOtherScreensAndRate() {
        val viewer = openViewer(2)
        val manager = shadowOf(WallpaperManager.getInstance(viewer))

        viewer.tapCard(R.id.set_home)
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertEquals(viewer.getString(R.string.set_success_home_screen), viewer.snackbarText())
        viewer.tapCard(R.id.set_lock)
        assertNotNull(manager.getBitmap(WallpaperManager.FLAG_LOCK))
        assertEquals(viewer.getString(R.string.set_success_lock_screen), viewer.snackbarText())
        // Home-and-lock is checked only by its snackbar; both bitmaps were already set by the two
        // cards before it.
        viewer.tapCard(R.id.set_home_and_lock)
        assertEquals(viewer.getString(R.string.set_success_home_and_lock_screen), viewer.snackbarText())

        // The system card wraps an ACTION_ATTACH_DATA intent of type image/png in a chooser, with
        // request code 1001.
        viewer.tapCard(R.id.set_by_system)
        val (system, systemCode) = viewer.startedForResult()
        assertEquals(1001, systemCode)
        val attach = system.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        assertEquals("image/png", attach.type)
        shadowOf(viewer).receiveResult(system, Activity.RESULT_OK, null)
        assertEquals("Wallpaper Set Success", viewer.snackbarText())

        // The intent the viewer started is given straight to FruitCropActivity, so the crop screen
        // reads exactly the extras that the viewer wrote.
        viewer.tapCard(R.id.crop_and_set)
        val (crop, cropCode) = viewer.startedForResult()
        assertEquals(2024, cropCode)
        val cropScreen = Robolectric.buildActivity(FruitCropActivity::class.java, crop).setup().get()
        cropScreen.findViewById<View>(R.id.crop_lock).performClick()
        val result = shadowOf(cropScreen).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).resultCode)
        assertEquals("lock", result.getStringExtra("tag"))
        // Passing the crop screen's own result back lets its lock tag pick the lock-screen
        // snackbar.
        shadowOf(viewer).receiveResult(crop, Activity.RESULT_OK, result)
        assertEquals(viewer.getString(R.string.set_success_lock_screen), viewer.snackbarText())

        viewer.tapCard(R.id.rate_us)
        val rate = shadowOf(viewer.application).nextStartedActivity
        assertEquals("market://details?id=com.free.fruit.wallpaper", rate.dataString)
    }

    @Test
    fun setWallpaperReportsADeviceThatRefuses() {
        val viewer = openViewer()
        val manager = shadowOf(WallpaperManager.getInstance(viewer))
        manager.setIsSetWallpaperAllowed(false)
        viewer.btnWallpaper.performClick()
        assertEquals("Sorry Your Device Set Wallpaper not Allowed !", viewer.snackbarText())
        // Both flags are false now, yet the message is the unsupported one, so support is checked
        // before permission.
        manager.setIsWallpaperSupported(false)
        viewer.btnWallpaper.performClick()
        assertEquals("Sorry Your Device Set Wallpaper not Supported !", viewer.snackbarText())
        // Neither refused click opened the sheet.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
