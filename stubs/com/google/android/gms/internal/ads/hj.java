// Stand-in for a datatransport uploader lambda holder (i: the metrics store).
package com.google.android.gms.internal.ads;

public final class hj {
    public final Object i;

    public hj(Object metricsStore) {
        this.i = metricsStore;
    }
}
