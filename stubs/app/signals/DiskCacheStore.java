// Stand-in for the Mobile Ads SDK signal disk cache (a SharedPreferences editor).
package app.signals;

import android.content.SharedPreferences;

public final class DiskCacheStore {
    public final Object lock = new Object();
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public void ensureLoaded() {
        synchronized (lock) {
            if (editor == null) {
                editor = preferences.edit();
            }
        }
    }
}
