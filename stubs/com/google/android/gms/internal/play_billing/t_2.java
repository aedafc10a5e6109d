// Stand-in for the Play Billing product-details result: code (a), product details (b), message (c).
package com.google.android.gms.internal.play_billing;

import java.util.List;

public final class t_2 {
    public final int a;
    public final Object b;
    public final Object c;
    public final List unfetched;

    public t_2(int code, String message, List details, List unfetched) {
        this.a = code;
        this.b = details;
        this.c = message;
        this.unfetched = unfetched;
    }
}
