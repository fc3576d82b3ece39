// Stand-in for the ad service's class i4.b_2 (initialisation status); no network.
package i4

/** Status handed to [c_2.a] once the ad service has initialised. */
class b_2
