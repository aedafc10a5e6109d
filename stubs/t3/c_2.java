// Stand-in for com.google.android.gms.common.api.Api.Client (GMS base).
package t3;

public interface c_2 {
}
