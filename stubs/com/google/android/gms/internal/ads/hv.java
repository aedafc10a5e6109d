// Stand-in for the Mobile Ads SDK app settings (JSON and its last update time).
package com.google.android.gms.internal.ads;

public final class hv {
    public final String e;
    public final long f;

    public hv(String json, long lastUpdate) {
        e = json;
        f = lastUpdate;
    }
}
