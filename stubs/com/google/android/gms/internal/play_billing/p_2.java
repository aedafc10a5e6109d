// Stand-in for Guava's ImmutableList as Play Billing repackages it.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public abstract class p_2 extends AbstractList {
}
