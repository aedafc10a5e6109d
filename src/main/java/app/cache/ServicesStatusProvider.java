/*
 * Stateless VersionSource that passes each call straight to the static ModuleVersions methods, so
 * EmojiKeyHandler.resolveAvailability can use it.
 */
package app.cache;

import android.content.Context;

import app.module.ModuleVersions;
import app.module.VersionSource;
import app.services.AvailabilityCheck;

public final class ServicesStatusProvider implements VersionSource, AvailabilityCheck {
    @Override
    public int getLocalVersion(Context context) {
        return ModuleVersions.getLocalVersion(context);
    }

    @Override
    public int getRemoteVersion(Context context, boolean requirePlayServices) {
        return ModuleVersions.getRemoteVersion(context, requirePlayServices);
    }
}
