// Stand-in for the Mobile Ads SDK signal collector.
package app.signals;

import com.google.android.gms.internal.ads.so0;

public final class SignalCollector {
    public final so0 queue = new so0();
}
