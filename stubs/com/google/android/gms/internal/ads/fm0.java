// Stand-in for a Mobile Ads SDK callable.
package com.google.android.gms.internal.ads;

public interface fm0 {
    Object call() throws Exception;
}
