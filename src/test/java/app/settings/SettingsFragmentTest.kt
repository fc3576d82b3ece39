/*
 * Robolectric tests of the settings list and of the banners on the settings and live-wallpaper
 * screens. open() clicks a launcher button and returns the fragment's root view once the main
 * looper has run the transaction; tap() clicks one laid-out row and hands back the intent that
 * click started, if any. The first test walks all six rows, then installs the mail package the
 * feedback row looks for, and finally leaves only a browser, to see how rows change their target.
 * The second test clears the network.
 */
package app.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.free.fruit.wallpaper.MainActivity
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.onlyABrowserAnswers
import d4.h_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

// A tall screen, so all six rows are laid out.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class SettingsFragmentTest {
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
    /**
     * Prefix of the web pages that rows 2 and 4 fall back to once the market scheme no longer
     * resolves.
     */
    private val store = "https://play.google.com/store/apps/"

    private fun open(button: Int): View {
        activity.findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
    }

    /**
     * nextStartedActivity takes the intent off the queue, so each tap sees only the intent from
     * its own click, and null means the row started nothing.
     */
    private fun tap(screen: View, row: Int): Intent? {
        screen.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(row).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * The cast fails the test if the container's first child is not an h_2.
     */
    private fun banner(screen: View) = screen.findViewById<FrameLayout>(R.id.ad_view_container).getChildAt(0) as h_2

    @Test
    fun rowsShowAndAct() {
        val screen = open(R.id.show_settings)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(6, list.childCount)
        assertEquals(listOf(
            "Storage Location" to "Internal Storage/Pictures/Fruit Wallpaper",
            "Recommend" to "Share this app to your friends/family",
            "Rate this app" to "Rate us with 5 stars if you like this app",
            "Feedback" to "Write mail to our support team",
            "More Apps" to "Try our More Application",
            "App Version" to "1.0"),
            (0 until 6).map { list.getChildAt(it) }.onEach { assertNotNull(it.findViewById<ImageView>(R.id.icon).drawable) }
                .map { it.findViewById<TextView>(R.id.title).text.toString() to it.findViewById<TextView>(R.id.subtitle).text.toString() })
        assertEquals("banner-placeholder-id", banner(screen).adUnitId)

        // The storage row starts nothing; it only toasts the same path that its subtitle shows.
        assertNull(tap(screen, 0))
        assertEquals("Internal Storage/Pictures/Fruit Wallpaper", ShadowToast.getTextOfLatestToast())
        // Sharing wraps an ACTION_SEND intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        val chooser = tap(screen, 1)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("Let me Recommend you Fruit Wallpaper Application\n\n${store}details?id=com.free.fruit.wallpaper",
            send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("market://details?id=com.free.fruit.wallpaper", tap(screen, 2)!!.dataString)
        // No mail package is installed yet, so the feedback row toasts instead of starting
        // anything.
        assertNull(tap(screen, 3))
        assertEquals("Please Download Gmail App and try to give feedback again", ShadowToast.getTextOfLatestToast())
        assertEquals("market://search?q=pub:Fruit Wallpaper Studio", tap(screen, 4)!!.dataString)
        assertNull(tap(screen, 5))
        assertEquals("1.0", ShadowToast.getTextOfLatestToast())

        // Once this package is present, the feedback row targets it directly: an explicit package,
        // the message/rfc822 type and one recipient.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gm" })
        val mail = tap(screen, 3)!!
        assertEquals(listOf(Intent.ACTION_SEND, "com.google.android.gm", "message/rfc822"), listOf(mail.action, mail.`package`, mail.type))
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        // No store app: only a browser answers, so rows 2 and 4 fall back to the web pages.
        onlyABrowserAnswers(activity)
        // The market links no longer resolve, so the rate row and the more-apps row start the web
        // pages. The more-apps row goes from a search to a developer page.
        assertEquals("${store}details?id=com.free.fruit.wallpaper", tap(screen, 2)!!.dataString)
        assertEquals("${store}developer?id=Fruit Wallpaper Studio", tap(screen, 4)!!.dataString)
    }

    @Test
    fun offlineRowsToastNetworkError() {
        val screen = open(R.id.show_settings)
        shadowOf(activity.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // These are the rows that need the network. The reset makes sure the toast read is from
        // this row and not from the one before. For row 3 this also shows that the network check
        // comes before the mail-app check, since no mail package is installed here.
        for (row in listOf(1, 3, 4)) {
            ShadowToast.reset()
            assertNull(tap(screen, row))
            assertEquals(activity.getString(R.string.network_error), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun liveWallpaperShowsBanner() {
        // The live-wallpaper screen carries the same banner, with the same ad unit id, as the
        // settings screen.
        assertEquals("banner-placeholder-id", banner(open(R.id.show_live_wallpaper)).adUnitId)
    }
}
