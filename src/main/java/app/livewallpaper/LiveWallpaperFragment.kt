/*
 * Inflates the live wallpaper layout without attaching it. It then hands the hosting activity to
 * d4.m_2.a, together with an AdBannerLoader built from the activity, this fragment and the ad
 * container, and returns the view at once.
 */
package app.livewallpaper

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.settings.AdBannerLoader
import com.free.fruit.wallpaper.R

/** Live wallpaper screen: a title and a banner ad started through [AdBannerLoader] (kind 1). */
class LiveWallpaperFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.live_wallpaper_fragment_fruit, container, false)
        // This needs an attached host: while detached, activity is null and this cast throws.
        val activity = this.activity as Activity
        val adContainer = view.findViewById<FrameLayout>(R.id.ad_view_container)
        d4.m_2.a(activity, AdBannerLoader(activity, this, adContainer))
        return view
    }

    companion object {
        // AdBannerLoader reads this through the class name.
        @JvmField
        val defaultIndex: Int = 0
    }
}
