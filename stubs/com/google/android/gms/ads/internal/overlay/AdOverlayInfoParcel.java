// Stand-in for the Mobile Ads SDK AdOverlayInfoParcel: keeps the values it is built from.
package com.google.android.gms.ads.internal.overlay;

import android.os.IBinder;

import app.config.ConfigParcel;
import app.extras.ExtraData;
import app.overlay.ActionParams;

/**
 * Unlike the SDK's AdOverlayInfoParcel, a SafeParcelable, this stub only stores its constructor
 * arguments, in order, in an array.
 */
public final class AdOverlayInfoParcel {
    public final Object[] values;

    public AdOverlayInfoParcel(ActionParams actionParams, IBinder a, IBinder b, IBinder c, IBinder d, String e,
            boolean f, String g, IBinder h, int i, int j, String k, ConfigParcel l, String m, ExtraData n,
            IBinder o, String p, String q, String r, IBinder s, IBinder t, IBinder u, boolean v, long w) {
        values = new Object[] { actionParams, a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w };
    }
}
