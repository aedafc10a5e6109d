// Stand-in for a Mobile Ads SDK flag holder.
package com.google.android.gms.internal.ads;

public final class ek {
    public static final ik.Flag g = new ik.Flag(false);
}
