/*
 * A ServiceClient for the Google Play services client telemetry service. It supplies the service
 * descriptor, the start action, the default feature list and a minimum APK version, and it wraps
 * the connected binder in TelemetryServiceProxy. The constructor passes a fixed service id and
 * both listeners to ServiceClient and keeps the logging options.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ServiceFeature;

import connection.ConnectionListener;

import features.KnownFeatures;

import service.LoggingOptions;
import service.ServiceClient;

import settings.ClientConfiguration;

public final class TelemetryClient extends ServiceClient {
    public final LoggingOptions options;

    public TelemetryClient(Context context, Looper looper, ClientConfiguration configuration, LoggingOptions options, ConnectionListener connectionListener, ConnectionListener failureListener) {
        super(context, looper, 270, configuration, connectionListener, failureListener);
        this.options = options;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    public final IInterface createServiceInterface(IBinder iBinder) {
        // A null binder gives null. A binder from this process that already implements the
        // interface as a TelemetryServiceProxy is returned as it is; otherwise the binder is
        // wrapped with the same descriptor.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof TelemetryServiceProxy) {
            return (TelemetryServiceProxy) queryLocalInterface;
        }
        return new TelemetryServiceProxy(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService", 2);
    }

    @Override
    public final ServiceFeature[] getApiFeatures() {
        return KnownFeatures.DEFAULT;
    }

    @Override
    public final Bundle getServiceRequestExtras() {
        // The getClass call throws if options is null; the extras returned are always an empty
        // Bundle.
        this.options.getClass();
        return new Bundle();
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    public final boolean usesDynamicLookup() {
        return true;
    }
}
