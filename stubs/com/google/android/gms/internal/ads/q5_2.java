// Stand-in for datatransport's CctTransportBackend.HttpResponse (repackaged into the ads package).
package com.google.android.gms.internal.ads;

import java.net.URL;

public final class q5_2 {
    public final int code;
    public final URL redirectUrl;
    public final long nextRequestMillis;

    public q5_2(int code, URL redirectUrl, long nextRequestMillis) {
        this.code = code;
        this.redirectUrl = redirectUrl;
        this.nextRequestMillis = nextRequestMillis;
    }
}
