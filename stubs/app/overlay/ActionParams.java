// Stand-in for the Mobile Ads SDK ad-launcher intent info (a SafeParcelable).
package app.overlay;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

/**
 * Unlike the SDK's ad-launcher intent info, which is a SafeParcelable, this stub does not
 * implement Parcelable and only keeps the values passed to it.
 */
public final class ActionParams {
    public static final Parcelable.Creator<ActionParams> CREATOR = new MultiParcelCreator(21);
    public final String url;
    public final String mimeType;
    public final String packageName;
    public final String className;
    public final String action;
    public final String flags;
    public final String data;
    public final Intent intent;
    public final IBinder listener;
    public final boolean useLauncher;
    public final Bundle extras;

    public ActionParams(String url, String mimeType, String packageName, String className, String action,
            String flags, String data, Intent intent, IBinder listener, boolean useLauncher, Bundle extras) {
        this.url = url;
        this.mimeType = mimeType;
        this.packageName = packageName;
        this.className = className;
        this.action = action;
        this.flags = flags;
        this.data = data;
        this.intent = intent;
        this.listener = listener;
        this.useLauncher = useLauncher;
        this.extras = extras;
    }
}
