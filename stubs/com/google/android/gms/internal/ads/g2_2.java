// Stand-in for the ad service's g2_2 (the real ad SDK is not available here).
package com.google.android.gms.internal.ads;

/**
 * An ad listener type; it has no members.
 */
public interface g2_2 {
}
