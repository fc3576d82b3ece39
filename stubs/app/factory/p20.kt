// Stand-in for the ad service's class p20 (banner height rule); no network.
package app.factory

import android.content.Context

/** Banner height rule of the ad service. */
object p20 {
    /** Max banner height in dp: 15% of the screen height, clamped to 50..90; -1 when unknown. */
    @JvmStatic
    fun d(context: Context, i: Int): Int {
        val m = context.resources.displayMetrics
        if (m.density <= 0f || m.heightPixels <= 0) return -1
        return (m.heightPixels / m.density * 0.15f).toInt().coerceIn(50, 90)
    }
}
