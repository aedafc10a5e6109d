// Stand-in for a Mobile Ads SDK flag holder: each flag answers its default value.
package com.google.android.gms.internal.ads;

public final class ik {
    public static final Flag a = new Flag(false);
    public static final Flag b = new Flag(false);

    public static final class Flag {
        public final boolean value;

        public Flag(boolean value) {
            this.value = value;
        }

        public Object u() {
            return value;
        }
    }
}
