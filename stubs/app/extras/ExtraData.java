// Stand-in for a Mobile Ads SDK SafeParcelable whose fields are not read here.
package app.extras;

import android.os.Parcelable;

import app.safeparcel.SafeParcelReader;

public final class ExtraData {
    public static final Parcelable.Creator<ExtraData> CREATOR = SafeParcelReader.skipping(ExtraData::new);
}
