// Stand-in for a GMS SafeParcelable whose fields are not read here.
package app.types;

import android.os.Parcelable;

import app.safeparcel.SafeParcelReader;

public final class TypeInfo {
    public static final Parcelable.Creator<TypeInfo> CREATOR = SafeParcelReader.skipping(TypeInfo::new);
}
