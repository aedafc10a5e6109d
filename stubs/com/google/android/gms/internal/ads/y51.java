// Stand-in for a Mobile Ads SDK signal descriptor.
package com.google.android.gms.internal.ads;

public final class y51 {
    public final ta0 signal;

    public y51(ta0 signal) {
        this.signal = signal;
    }
}
