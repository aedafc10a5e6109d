// Stand-in for com.google.android.gms.common.api.ApiException (GMS base).
package t3;

import com.google.android.gms.common.api.Status;

public class d_2 extends Exception {
    public final Status status;

    public d_2(Status status) {
        // A null status message appears as the word null in this stub's message, while
        // ApiException puts an empty string in its place.
        super(status.statusCode + ": " + status.statusMessage);
        this.status = status;
    }
}
