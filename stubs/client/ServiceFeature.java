// Stand-in for com.google.android.gms.common.Feature (GMS base): a named feature and its version.
package client;

public final class ServiceFeature {
    public final String name;
    public final long version;

    public ServiceFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
