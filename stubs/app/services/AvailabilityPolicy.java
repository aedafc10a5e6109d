// Stand-in for the GMS DynamiteModule.VersionPolicy.
package app.services;

import android.content.Context;

import app.module.VersionSelection;
import app.module.VersionSource;

public interface AvailabilityPolicy {
    VersionSelection resolveAvailability(Context context, VersionSource versions);
}
