// Stand-in for com.google.android.gms.common.api.Api.ApiOptions (GMS base).
package api;

public interface ClientOptions {
}
