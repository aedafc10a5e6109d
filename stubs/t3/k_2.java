// Stand-in for com.google.android.gms.common.api.ResolvableApiException (GMS base).
package t3;

import com.google.android.gms.common.api.Status;

public final class k_2 extends d_2 {
    public k_2(Status status) {
        super(status);
    }
}
