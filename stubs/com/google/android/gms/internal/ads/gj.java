// Stand-in for the Mobile Ads SDK flag registry.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class gj {
    public static final cj Vb = new cj(false);
    public static final cj T0 = new cj(false);
    public static final cj Mc = new cj(false);

    public static void a(Context context) {
    }
}
