// Stand-in for com.google.android.gms.ads.AdView (Mobile Ads SDK). There is no ad service here:
// loading an ad shows a plain grey placeholder of the banner's size.
package app.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class AdBannerView extends FrameLayout {
    public AdSize adSize = AdSize.BANNER;
    public String adUnitId;
    public View placeholder;

    public AdBannerView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request and builds the placeholder only once; the SDK's AdView fetches a new ad
     * on each call.
     */
    public void loadAd(AdRequestHolder request) {
        if (placeholder == null) {
            float density = getResources().getDisplayMetrics().density;
            placeholder = new View(getContext());
            placeholder.setBackgroundColor(0xFF808080);
            addView(placeholder, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density), Gravity.CENTER));
        }
    }

    public void destroy() {
        removeAllViews();
        placeholder = null;
    }
}
