/*
 * Wires four buttons. One starts FruitFullScreenWallpaper as a separate activity; the other three
 * each build a new fragment and swap it into fragment_container.
 */
package com.free.fruit.wallpaper

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.livewallpaper.LiveWallpaperFragment
import app.moreapps.MoreAppsFragment
import app.settings.SettingsFragment
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper

/**
 * Launcher: opens the wallpaper viewer and shows the live wallpaper, settings and more apps screens
 * in one container.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_fruit)
        findViewById<Button>(R.id.open_wallpapers).setOnClickListener {
            startActivity(Intent(this, FruitFullScreenWallpaper::class.java))
        }
        // A new instance is built on every tap, so a fragment's state is not kept between taps.
        findViewById<Button>(R.id.show_live_wallpaper).setOnClickListener { show(LiveWallpaperFragment()) }
        findViewById<Button>(R.id.show_settings).setOnClickListener { show(SettingsFragment()) }
        findViewById<Button>(R.id.show_more_apps).setOnClickListener { show(MoreAppsFragment()) }
    }

    private fun show(fragment: Fragment) {
        // replace removes whatever fragment the container holds. With no addToBackStack, Back
        // leaves the activity instead of returning to the previous screen.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
    }
}
