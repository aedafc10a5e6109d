// Stand-in for the Mobile Ads SDK shared-preference manager (the "admob" preferences it caches).
package app.tasks2;

import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.hv;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Set;

public final class AdSharedPreferenceManagerImpl {
    public final Object lock = new Object();
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public boolean useHttps, contentUrlOptedOut, gadIdless, contentVerticalOptedOut, linkedDevice, loaded;
    public String contentUrlHashes = "", contentVerticalHashes = "", displayCutout = "", inspectorInfo = "",
            linkedAdUnit = "", inspectorUiStorage = "", stringSetting = "";
    public int versionCode = -1, requestInSessionCount = -1, appMeasurementNpa = -1, sdAppMeasureNpa = -1,
            gadHasConsentForCookies = -1;
    public hv appSettings = new hv("", 0);
    public long appLastBackgroundTimeMs, firstAdRequestTimeMs = -1, longSetting;
    public Set<String> neverPoolSlots = Collections.emptySet();
    public JSONObject nativeAdvancedSettings = new JSONObject();

    public void onPreferencesLoaded() {
        loaded = true;
    }
}
