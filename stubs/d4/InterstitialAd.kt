// Stand-in for the ad service's interstitial ad class; no network.
package d4

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

/** Interstitial ad: [load] succeeds at once, [show] opens a plain closable "Ad" dialog. */
class InterstitialAd private constructor() {

    fun show(activity: Activity) {
        AlertDialog.Builder(activity).setTitle("Ad").setPositiveButton("Close", null).show()
    }

    companion object {
        /**
         * Here the callback runs at once on the calling thread, whatever the context or ad unit
         * id, and never fails. A real interstitial load fetches over the network, so its callback
         * comes later or reports a failure.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, onLoaded: (InterstitialAd) -> Unit) =
            onLoaded(InterstitialAd())
    }
}
