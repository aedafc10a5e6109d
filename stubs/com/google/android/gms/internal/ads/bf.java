// Stand-in for the GMS base binder-proxy base class (com.google.android.gms.internal.base.zaa,
// merged into the ads package).
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.IInterface;

public class bf implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int code;

    public bf(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
