// Stand-in for the ad service's t4_2 (the real ad SDK is not available here).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

/**
 * A listener and the executor it runs on.
 */
public final class t4_2<T> {
    public final T listener;
    public final Executor executor;

    public t4_2(T listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
