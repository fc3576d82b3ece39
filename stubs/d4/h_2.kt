// Stand-in for the ad service's class d4.h_2 (banner ad view); no network.
package d4

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

/** Banner view: [a] shows a grey "Ad" placeholder of the size set by [setAdSize]. */
class h_2(context: Context) : FrameLayout(context) {
    var adUnitId = ""
        private set
    private var size = f_2.q

    fun setAdUnitId(id: String) {
        adUnitId = id
    }

    fun setAdSize(size: f_2) {
        this.size = size
    }

    /** Loads [request]: with no network, shows the placeholder at once. */
    fun a(request: e_2) {
        // The request is ignored and the grey box is added synchronously. A real banner fetches
        // its ad over the network, so content appears later, or not at all if the load fails.
        val density = resources.displayMetrics.density
        val h = if (size.e && size.f > 0) size.f else if (size.heightDp > 0) size.heightDp else 50
        val w = if (size.widthDp > 0) (size.widthDp * density).toInt() else LayoutParams.MATCH_PARENT
        removeAllViews()
        addView(TextView(context).apply {
            text = "Ad"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(Color.LTGRAY)
        }, LayoutParams(w, (h * density).toInt(), Gravity.CENTER_HORIZONTAL))
    }
}
