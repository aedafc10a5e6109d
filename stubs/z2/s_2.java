// Stand-in for the Mobile Ads SDK client singleton (e) and its flag values (c).
package z2;

import com.google.android.gms.internal.ads.cj;

public final class s_2 {
    public static final s_2 e = new s_2();
    public final Flags c = new Flags();

    public static final class Flags {
        /**
         * This stub always returns the flag's default value, while the Mobile Ads SDK can return a
         * value set in its configuration instead.
         */
        public Object a(cj flag) {
            return flag.defaultValue;
        }
    }
}
