/*
 * Holds the telemetry API descriptor, created once at class load from a client builder and a
 * client key, and a constructor that passes all its arguments to ApiBase unchanged.
 */
package telemetry;

import android.content.Context;

import api.ApiBase;
import api.ApiSettings;
import api.ClientOptions;

import client.ClientIdentifier;

import support.ApiDescriptor;
import support.ClientBuilder;

public final class TelemetryApi extends ApiBase {
    public static final ApiDescriptor API;

    static {
        ClientIdentifier key = new ClientIdentifier();
        ClientBuilder builder = new ClientBuilder(3);
        API = new ApiDescriptor("ClientTelemetry.API", builder, key);
    }

    public TelemetryApi(Context context, ApiDescriptor api, ClientOptions options, ApiSettings settings) {
        super(context, api, options, settings);
    }
}
