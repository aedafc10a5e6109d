// Stand-in for the Play Billing service proxy. No service is bound here; a test that installs its
// own overrides these calls. buy stands in for the store's purchase screen: it answers with the
// purchase made (INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE).
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

public class a_2 implements c_2 {
    /** getSkuDetails. */
    public Bundle W2(int apiVersion, String packageName, String type, Bundle items, Bundle extras) throws RemoteException {
        throw new RemoteException("No billing service is bound.");
    }

    /** getPurchases. */
    public Bundle A2(String packageName, String continuationToken) throws RemoteException {
        throw new RemoteException("No billing service is bound.");
    }

    /** getPurchases with extra parameters. */
    public Bundle O2(int apiVersion, String packageName, String continuationToken, Bundle extras) throws RemoteException {
        throw new RemoteException("No billing service is bound.");
    }

    /** The store's purchase screen, as its result reaches the client. */
    public Bundle buy(String packageName, String productId, String type) throws RemoteException {
        throw new RemoteException("No billing service is bound.");
    }

    /** acknowledgePurchase. */
    public void acknowledge(String packageName, String purchaseToken) throws RemoteException {
        throw new RemoteException("No billing service is bound.");
    }
}
