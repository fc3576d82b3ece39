/*
 * Starts loading one interstitial for the activity as soon as the loader is built, and keeps it
 * for showAd, which does nothing until the load callback has stored it. loadBanner works on its
 * own: each call builds a new h_2, sizes it from the screen and adds it to the given container.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import app.factory.p20
import com.free.fruit.wallpaper.R
import d4.InterstitialAd
import d4.e_2
import d4.f_2
import d4.h_2

/**
 * Loads the interstitial ad for activity on construction and builds banner ads on request.
 */
class InterstitialAdLoader(private val activity: Activity) {

    /** Null until the ad service reports the interstitial loaded. */
    var interstitialAd: InterstitialAd? = null

    init {
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_Ad)) { interstitialAd = it }
    }

    /** Adds a banner of adUnitId, as wide as the screen, to container and loads it. */
    fun loadBanner(container: FrameLayout, adUnitId: String, context: Context) {
        val metrics = context.resources.displayMetrics
        val maxHeight = p20.d(context, 0)
        // A value of -1 from p20.d selects f_2.q. Any other value builds an f_2 from the screen
        // width in dp, truncated: for example, 1080 px at density 2.75 gives 392.
        val adSize = if (maxHeight == -1) f_2.q else f_2((metrics.widthPixels / metrics.density).toInt(), 0).also {
            it.f = maxHeight
            it.e = true
        }
        val adView = h_2(context)
        adView.setAdUnitId(adUnitId)
        adView.setAdSize(adSize)
        adView.a(e_2(e_2.a_2()))
        container.addView(adView)
    }

    /** Shows the interstitial on activity if one is loaded. */
    fun showAd() {
        interstitialAd?.show(activity)
    }
}
