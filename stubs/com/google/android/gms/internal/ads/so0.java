// Stand-in for the Mobile Ads SDK signal queue.
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;
import java.util.Deque;

public final class so0 {
    public final Deque a = new ArrayDeque();
}
