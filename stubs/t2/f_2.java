// Stand-in for com.google.android.gms.ads.AdRequest (Mobile Ads SDK).
package t2;

import app.ads.AdRequestHolder;

public final class f_2 extends AdRequestHolder {
    public f_2(e_2 builder) {
        super(builder);
    }
}
