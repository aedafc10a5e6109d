// Stand-in for a Mobile Ads SDK signal.
package com.google.android.gms.internal.ads;

public final class ta0 {
}
