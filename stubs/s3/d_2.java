// Stand-in for com.google.android.gms.common.Feature (GMS base).
package s3;

public final class d_2 {
}
