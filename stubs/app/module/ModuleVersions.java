// Stand-in for the GMS DynamiteModule version lookups. Play services is not installed here, so no
// module version is found (0).
package app.module;

import android.content.Context;

public final class ModuleVersions {
    public static int getLocalVersion(Context context) {
        return 0;
    }

    public static int getRemoteVersion(Context context, boolean requirePlayServices) {
        return 0;
    }
}
