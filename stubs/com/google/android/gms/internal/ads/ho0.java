// Stand-in for a Mobile Ads SDK click-signal appender.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;
import android.view.View;

public interface ho0 {
    Uri a(Uri uri, Context context, View view, Object activity) throws hd;
}
