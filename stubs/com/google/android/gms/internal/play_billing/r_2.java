// Stand-in for the Play Billing ImmutableList implementation (j: the empty list).
package com.google.android.gms.internal.play_billing;

public abstract class r_2 extends p_2 {
    public static final r_2 j = new w_2(new Object[0]);
}
