// Stand-in for the GMS base RemoteCall (com.google.android.gms.common.api.internal.RemoteCall).
package app.tasks3;

import android.os.RemoteException;

public interface RemoteCall {
    void accept(t3.c_2 client, l4.e_2 completer) throws RemoteException;
}
