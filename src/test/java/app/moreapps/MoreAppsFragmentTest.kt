/*
 * Robolectric tests of the more-apps grid, reached the way a user reaches it. open() clicks the
 * launcher button, lets the fragment transaction run, and takes the RecyclerView out of the
 * fragment container; names() reads the label of each laid-out cell. The first test follows taps
 * through three device states in turn: store links resolving, only a browser answering, then no
 * active network. The second test lays its own JSON over the bundled asset to see how a bad entry
 * is handled.
 */
package app.moreapps

import android.content.Intent
import android.net.ConnectivityManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.free.fruit.wallpaper.MainActivity
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.onlyABrowserAnswers
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreAppsFragmentTest {
    /**
     * JUnit makes a new test object for each test and this is lazy, so each test gets one fresh
     * activity, built through setup() on first use.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    private fun open(): RecyclerView {
        activity.findViewById<TextView>(R.id.show_more_apps).performClick()
        // Without idling, the posted fragment transaction has not run yet, so findFragmentById
        // returns null and the !! fails.
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
            .requireView().findViewById(R.id.recyclerView)
    }

    /**
     * childCount counts only the cells the RecyclerView has laid out, not the whole data set.
     */
    private fun names(grid: RecyclerView) =
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun gridShowsAssetEntriesAndOpensListing() {
        val grid = open()
        assertEquals(activity.resources.getInteger(R.integer.span_count), (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Fruit Puzzle", "Fruit Clock", "Fruit Notes"), names(grid))
        (0 until 3).forEach { assertNotNull(grid.getChildAt(it).findViewById<ImageView>(R.id.icon).drawable) }

        grid.getChildAt(1).performClick()
        // Robolectric does not check for a matching activity unless told to, so the market-scheme
        // intent counts as started.
        assertEquals("market://details?id=com.example.fruitclock", shadowOf(activity).nextStartedActivity.dataString)

        // No store app: only a browser answers, so the web listing opens.
        onlyABrowserAnswers(activity)
        grid.getChildAt(2).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.fruitnotes",
            shadowOf(activity).nextStartedActivity.dataString)

        // Each nextStartedActivity call takes the intent off the queue, so the null below means
        // that this tap, with no network, started nothing at all.
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        grid.getChildAt(1).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun entryWithoutKeyToastsAndKeepsEarlierOnes() {
        // A test asset, served by an asset-only apk added to the activity's AssetManager (last added is read first).
        val apk = File.createTempFile("more_apps", ".apk").apply { deleteOnExit() }
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/more_app_data.json"))
            it.write("""{"appdata":[{"appName":"One","appIcon":"more_app_icon_1","appPackageName":"a.one"},
                {"appName":"Two","appIcon":"more_app_icon_2"},
                {"appName":"Three","appIcon":"more_app_icon_3","appPackageName":"a.three"}]}""".toByteArray())
        }
        // This is added before open(), so the grid is filled from this file and not from the
        // bundled one.
        activity.assets.addAssetPath(apk.path)
        val grid = open()
        // Parsing stops at Two: org.json's message for the missing key is toasted, One stays
        // listed, and Three never appears even though it is valid.
        assertEquals("No value for appPackageName", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("One"), names(grid))
    }
}
