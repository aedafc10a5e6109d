// Stand-in for the Mobile Ads SDK adapter creator.
package com.google.android.gms.internal.ads;

public final class qp {
}
