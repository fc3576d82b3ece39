// Stand-in for the ad service's class d4.m_2 (the ad service entry point); no network.
package d4

import android.app.Activity
import i4.b_2
import i4.c_2

/** Ad service entry point: initialising needs nothing here, so the callback runs at once. */
object m_2 {
    @JvmStatic
    fun a(activity: Activity, callback: c_2) = callback.a(b_2())
}
