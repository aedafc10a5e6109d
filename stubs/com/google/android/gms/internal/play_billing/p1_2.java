// Stand-in for a Play Billing extra-parameters object.
package com.google.android.gms.internal.play_billing;

public final class p1_2 {
    public final int kind;

    public p1_2(int kind) {
        this.kind = kind;
    }
}
