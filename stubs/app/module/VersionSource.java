// Stand-in for the GMS DynamiteModule.VersionPolicy.IVersions (local and remote module versions).
package app.module;

import android.content.Context;

public interface VersionSource {
    int getLocalVersion(Context context);

    int getRemoteVersion(Context context, boolean requirePlayServices);
}
