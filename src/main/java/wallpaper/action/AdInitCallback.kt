/*
 * When called, builds an InterstitialAdLoader, which starts its interstitial load at once, and
 * loads a banner into the container. Only then does it publish the loader as activity.adsLoader,
 * so adsLoader stays unset until this callback has run.
 */
package wallpaper.action

import android.widget.FrameLayout
import app.ads.InterstitialAdLoader
import com.free.fruit.wallpaper.R
import com.free.fruit.wallpaper.wallpaperfullscreen.FruitFullScreenWallpaper
import i4.b_2
import i4.c_2

/**
 * Ad service init callback of the wallpaper viewer: loads the banner into adContainer and hands
 * the loader to the activity as adsLoader.
 */
class AdInitCallback(
    private val activity: FruitFullScreenWallpaper,
    private val adContainer: FrameLayout
) : c_2 {
    override fun a(status: b_2) {
        val loader = InterstitialAdLoader(activity)
        loader.loadBanner(adContainer, activity.getString(R.string.banner_Ad), activity)
        activity.adsLoader = loader
    }
}
