// Stand-in for the Play Billing RegularImmutableList (m: the empty list, l: the size).
package com.google.android.gms.internal.play_billing;

public final class w_2 extends r_2 {
    public static final w_2 m = new w_2(new Object[0]);
    public final Object[] items;
    public final int l;

    public w_2(Object[] items) {
        this.items = items.clone();
        this.l = items.length;
    }

    @Override
    public Object get(int index) {
        if (index < 0 || index >= l) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + l);
        }
        return items[index];
    }

    @Override
    public int size() {
        return l;
    }
}
