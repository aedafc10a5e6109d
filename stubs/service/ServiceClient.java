// Stand-in for com.google.android.gms.common.internal.GmsClient (GMS base): a client of a bound
// Play services service, described by the members a subclass supplies.
package service;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import client.ServiceFeature;

import connection.ConnectionListener;

import settings.ClientConfiguration;

public abstract class ServiceClient {
    public final Context context;
    public final Looper looper;
    public final int serviceId;
    public final ClientConfiguration configuration;
    public final ConnectionListener connectionListener;
    public final ConnectionListener failureListener;

    /**
     * The constructor only stores its arguments and no service is ever bound here, unlike
     * GmsClient, which binds to the Play services service when connected.
     */
    public ServiceClient(Context context, Looper looper, int serviceId, ClientConfiguration configuration,
            ConnectionListener connectionListener, ConnectionListener failureListener) {
        this.context = context;
        this.looper = looper;
        this.serviceId = serviceId;
        this.configuration = configuration;
        this.connectionListener = connectionListener;
        this.failureListener = failureListener;
    }

    public abstract int getMinApkVersion();

    public abstract IInterface createServiceInterface(IBinder binder);

    public abstract ServiceFeature[] getApiFeatures();

    public abstract Bundle getServiceRequestExtras();

    public abstract String getServiceDescriptor();

    public abstract String getStartServiceAction();

    public abstract boolean usesDynamicLookup();
}
