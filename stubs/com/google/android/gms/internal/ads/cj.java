// Stand-in for a Mobile Ads SDK flag (a key with a default value).
package com.google.android.gms.internal.ads;

public final class cj {
    public final Object defaultValue;

    public cj(Object defaultValue) {
        this.defaultValue = defaultValue;
    }
}
