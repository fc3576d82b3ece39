/*
 * Helpers shared by the Robolectric tests. DeviceWallpaperManagerShadow is registered by @Config
 * in the tests that need it. clearFileProviderRoots must run before any activity of a test builds
 * a FileProvider URI: openViewer calls it first, and tests that build the crop screen directly
 * call it in @Before. openViewer and snackbarText give the viewer tests one way in and one way to
 * read feedback, and onlyABrowserAnswers changes intent resolution for the rest of a test.
 */
package com.free.fruit.wallpaper

import android.app.WallpaperManager
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.Button
import android.widget.TextView
import androidx.core.content.FileProvider
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWallpaperManager

/**
 * Host stand-in: a device's WallpaperManager reports the suggested size as its desired minimum;
 * Robolectric's reports 0.
 */
@Implements(WallpaperManager::class)
class DeviceWallpaperManagerShadow : ShadowWallpaperManager() {
    /**
     * Both stay 0 until suggestDesiredDimensions is called.
     */
    private var width = 0
    private var height = 0

    @Implementation
    protected fun suggestDesiredDimensions(minimumWidth: Int, minimumHeight: Int) {
        width = minimumWidth
        height = minimumHeight
    }

    @Implementation
    protected fun getDesiredMinimumWidth() = width

    @Implementation
    protected fun getDesiredMinimumHeight() = height
}

/** FileProvider keeps its roots in a static cache, while Robolectric gives each test a new data dir. */
fun clearFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

/** Opens the wallpaper viewer from the launcher's button, at position when given. */
fun openViewer(position: Int? = null): FruitFullScreenWallpaper {
    // A root cached by an earlier test would point at that test's data dir, so FileProvider URIs
    // for this test's files could not resolve.
    clearFileProviderRoots()
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<Button>(R.id.open_wallpapers).performClick()
    // Going through the launcher keeps whatever extras it puts on the intent; only the position
    // extra is added on top.
    val intent: Intent = shadowOf(main).nextStartedActivity
    position?.let { intent.putExtra("wallpaperPosition", it) }
    return Robolectric.buildActivity(FruitFullScreenWallpaper::class.java, intent).setup().get()
}

/**
 * The text of the newest snackbar on the viewer, after the one before it (maybe left over by an
 * earlier test, as Material's SnackbarManager is a singleton) has animated away.
 */
fun FruitFullScreenWallpaper.snackbarText(): String {
    // Advancing the clock by a second lets the previous snackbar finish leaving. Children without
    // a snackbar_text are skipped, and last() throws if no snackbar is showing.
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    return (0 until coordinator.childCount).mapNotNull {
        coordinator.getChildAt(it).findViewById<TextView>(R.id.snackbar_text)
    }.last().text.toString()
}

/** No store app is installed: only a browser answers ACTION_VIEW, for https links. */
fun onlyABrowserAnswers(activity: Activity) {
    // With checking on, startActivity throws ActivityNotFoundException for an intent that no
    // registered activity answers, which is how market-scheme links now fail.
    shadowOf(activity.application).checkActivities(true)
    val browser = ComponentName("com.example.browser", "Browser")
    shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
    // CATEGORY_DEFAULT is needed because implicit startActivity resolution only matches filters
    // with it. Only https is added, so market: links still find no handler.
    shadowOf(activity.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
}
