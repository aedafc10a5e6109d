// Stand-in for the GMS App Set ID storage (its preferences and last-use stamp).
package app.appset;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSetIdStore {
    public final Object context;

    public AppSetIdStore(Context context) {
        this.context = context;
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("app_set_id_storage", 0);
    }

    public static void recordUsage(Context context) throws AppSetStorageException {
        if (!getPreferences(context).edit().putLong("app_set_id_last_used_time", System.currentTimeMillis()).commit()) {
            throw new AppSetStorageException("Failed to store the app set ID last used time.");
        }
    }
}
