// Stand-in for a Mobile Ads SDK signal helper.
package com.google.android.gms.internal.ads;

public final class qo0 {
    public static y51 d(ta0 signal) {
        return new y51(signal);
    }
}
