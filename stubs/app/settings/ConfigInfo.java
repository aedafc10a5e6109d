// Stand-in for a GMS SafeParcelable whose fields are not read here.
package app.settings;

import android.os.Parcelable;

import app.safeparcel.SafeParcelReader;

public final class ConfigInfo {
    public static final Parcelable.Creator<ConfigInfo> CREATOR = SafeParcelReader.skipping(ConfigInfo::new);
}
