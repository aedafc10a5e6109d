// Stand-in for the Mobile Ads SDK initialisation-status listener.
package com.google.android.gms.internal.ads;

public final class hd0 {
    public final int kind;
    public final Object manager;

    public hd0(int kind, Object manager) {
        this.kind = kind;
        this.manager = manager;
    }
}
