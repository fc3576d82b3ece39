// Stand-in for the ad service's class i4.c_2 (initialisation callback); no network.
package i4

/** Called once the ad service has initialised. */
interface c_2 {
    fun a(status: b_2)
}
