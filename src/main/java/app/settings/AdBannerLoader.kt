/*
 * Adds a banner ad to a given FrameLayout when its callback a is invoked, in one of two ways
 * chosen by which constructor created it. SettingsFragment creates it and passes it, together with
 * the activity, to d4.m_2.a. The kind field records the owner type: 0 for a SettingsFragment owner
 * and 1 for a LiveWallpaperFragment owner. In a, kind decides which cast to apply to owner and
 * which branch builds the banner.
 */
package app.settings

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.FrameLayout
import app.ads.InterstitialAdLoader
import app.livewallpaper.LiveWallpaperFragment
import com.free.fruit.wallpaper.R
import d4.f_2
import d4.h_2
import app.factory.p20

class AdBannerLoader : i4.c_2
{
    // Set only by the constructors, to 0 or 1. Because a uses a when with an else branch, any
    // value other than 0 would be handled like 1.
    val kind : Int

    // Typed as Any so one field can hold either fragment type; the casts in a depend on kind
    // matching the constructor that was used.
    val owner : Any

    val activity : Activity

    val adsContainer: FrameLayout

    constructor(activity: Activity,settingsFragment: SettingsFragment, adsContainer: FrameLayout)
    {
        kind = 0
        this.owner = settingsFragment
        this.activity = activity
        this.adsContainer = adsContainer
    }
    constructor(activity: Activity,liveWallpaperFragment: LiveWallpaperFragment, adsContainer: FrameLayout)
    {
        kind = 1
        this.owner = liveWallpaperFragment
        this.activity = activity
        this.adsContainer = adsContainer
    }
    override fun a(status: i4.b_2) {
         when(kind)
         {
             0 -> {
                 val fragment = owner as SettingsFragment
                 val index = SettingsFragment.defaultIndex
                 val context = fragment.context
                 // If the fragment has no context by the time a runs, no banner view is created or
                 // added.
                 context?.also {
                     val admobBannerId = fragment.getString(R.string.banner_Ad)
                     val windowManager = it.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                     val display = windowManager.defaultDisplay
                     val outMetrics = DisplayMetrics()
                     display.getMetrics(outMetrics)
                     val widthPixels = outMetrics.widthPixels
                     // Screen width in density-independent pixels, truncated toward zero: a
                     // 1080-pixel-wide display at density 2.75 gives 392.7, which is stored as
                     // 392.
                     val dp = (widthPixels / outMetrics.density).toInt()
                     val maxHeight = p20.d(it, 0)
                     // A result of -1 from p20.d selects the shared f_2.q. Any other result builds
                     // a new f_2 from the dp width, stores that result in its f field and sets e
                     // to true.
                     val adSize = if (maxHeight == -1)
                     {
                         f_2.q
                     }
                     else
                     {
                         f_2(dp, 0).also { size ->
                             size.f = maxHeight
                             size.e = true
                         }
                     }
                     val adView = h_2(it)
                     adView.setAdUnitId(admobBannerId)
                     adView.setAdSize(adSize)
                     val builder = d4.e_2.a_2()
                     adView.a(d4.e_2(builder))
                     adsContainer.addView(adView)
                 }
             }
             else -> {
                 val fragment = owner as LiveWallpaperFragment
                 val defaultIndex = LiveWallpaperFragment.defaultIndex
                 // This branch leaves all sizing to InterstitialAdLoader.loadBanner, which
                 // receives the container, the banner id string and the fragment's context.
                 val interAd = InterstitialAdLoader(activity)
                 fragment.context?.also {
                     val banner = fragment.getString(R.string.banner_Ad)
                     interAd.loadBanner(adsContainer,banner,it)
                 }
             }
         }
    }
}
