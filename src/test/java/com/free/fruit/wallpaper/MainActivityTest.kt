/*
 * Checks the launcher's four buttons on one activity. The wallpapers button starts the full-screen
 * viewer activity, read back as the next started intent. Each of the other three puts its fragment
 * into the shared container, which is checked after idling the main looper so the transaction has
 * run.
 */
package com.free.fruit.wallpaper

import android.widget.Button
import app.livewallpaper.LiveWallpaperFragment
import app.moreapps.MoreAppsFragment
import app.settings.SettingsFragment
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun launcherOpensEachScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        activity.findViewById<Button>(R.id.open_wallpapers).performClick()
        // component!! fails the test unless the started intent names its target class explicitly.
        assertEquals(FruitFullScreenWallpaper::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.findViewById<Button>(R.id.show_live_wallpaper).performClick()
        ShadowLooper.idleMainLooper()
        val live = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(live is LiveWallpaperFragment)

        activity.findViewById<Button>(R.id.show_settings).performClick()
        ShadowLooper.idleMainLooper()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(settings is SettingsFragment)

        activity.findViewById<Button>(R.id.show_more_apps).performClick()
        ShadowLooper.idleMainLooper()
        val moreApps = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(moreApps is MoreAppsFragment)
    }
}
