/*
 * Passes the binder, interface descriptor and code unchanged to its superclass constructor and
 * adds nothing else.
 */
package telemetry;

import android.os.IBinder;

import com.google.android.gms.internal.ads.bf;

public final class TelemetryServiceProxy extends bf {
    public TelemetryServiceProxy(IBinder iBinder, String descriptor, int code) {
        super(iBinder, descriptor, code);
    }
}
