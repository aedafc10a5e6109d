// Stand-in for com.google.android.gms.ads.AdView (Mobile Ads SDK): b = loadAd, a = destroy.
package t2;

import android.content.Context;

import app.ads.AdBannerView;

public final class h_2 extends AdBannerView {
    public h_2(Context context) {
        super(context);
    }

    public void b(f_2 request) {
        loadAd(request);
    }

    public void a() {
        destroy();
    }
}
