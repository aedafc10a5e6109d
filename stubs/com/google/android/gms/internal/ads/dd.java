// Stand-in for the GMS tasks listener queue (repackaged into the ads package: zzr).
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;

public final class dd {
    public final ArrayDeque queue = new ArrayDeque();

    public synchronized void c(Object listener) {
        queue.add(listener);
    }

    public synchronized Object poll() {
        return queue.poll();
    }
}
