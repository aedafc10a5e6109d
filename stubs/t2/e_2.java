// Stand-in for com.google.android.gms.ads.AdRequest.Builder (Mobile Ads SDK).
package t2;

import app.ads.AdRequestBuilder;

public final class e_2 extends AdRequestBuilder {
    public e_2(int kind) {
        super(kind);
    }
}
