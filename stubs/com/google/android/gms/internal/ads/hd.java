// Stand-in for a Mobile Ads SDK click-signal exception.
package com.google.android.gms.internal.ads;

public final class hd extends Exception {
    public hd(String message) {
        super(message);
    }
}
