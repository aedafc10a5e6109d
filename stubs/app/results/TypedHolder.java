// Stand-in for a GMS sign-in SafeParcelable (an id with two nested parcelables).
package app.results;

import app.settings.ConfigInfo;
import app.types.TypeInfo;

public final class TypedHolder {
    public final int localTypeId;
    public final TypeInfo typeInfo;
    public final ConfigInfo configInfo;

    public TypedHolder(int localTypeId, TypeInfo typeInfo, ConfigInfo configInfo) {
        this.localTypeId = localTypeId;
        this.typeInfo = typeInfo;
        this.configInfo = configInfo;
    }
}
