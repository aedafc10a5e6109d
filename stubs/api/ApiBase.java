// Stand-in for com.google.android.gms.common.api.GoogleApi (GMS base).
package api;

import android.content.Context;

import support.ApiDescriptor;

public class ApiBase {
    public final Context context;
    public final ApiDescriptor api;
    public final ClientOptions options;
    public final ApiSettings settings;

    /**
     * Nothing here rejects a null api or settings, unlike GoogleApi, which checks context, api and
     * settings for null.
     */
    public ApiBase(Context context, ApiDescriptor api, ClientOptions options, ApiSettings settings) {
        this.context = context.getApplicationContext();
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
