// Stand-in for the ad service's class d4.e_2 (ad request) and its builder e_2.a_2; no network.
package d4

/** An ad request; the stand-in needs nothing from its builder [a_2]. */
class e_2(builder: a_2) {
    /** Builder of an [e_2]. */
    class a_2
}
