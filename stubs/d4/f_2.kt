// Stand-in for the ad service's class d4.f_2 (banner ad size); no network.
package d4

/**
 * Banner size in dp. When [e] is set, [f] is the height to use (adaptive banner); [q] is the
 * standard 320x50 banner.
 */
class f_2(val widthDp: Int, val heightDp: Int) {
    var e = false
    var f = 0

    companion object {
        @JvmField
        val q = f_2(320, 50)
    }
}
