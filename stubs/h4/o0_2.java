// Stand-in for the UMP ConsentInformation: the stored consent state, the component, the form loader,
// and whether consent information was requested.
package h4;

import android.content.SharedPreferences;

public final class o0_2 implements m4.b_2 {
    public final Store a;
    public final b_2 b;
    public final i_2 c;
    public final Object d = new Object();
    public boolean e;

    public o0_2(SharedPreferences preferences, b_2 b, i_2 c) {
        this.a = new Store(preferences);
        this.b = b;
        this.c = c;
    }

    public static final class Store {
        public final SharedPreferences b;

        public Store(SharedPreferences b) {
            this.b = b;
        }
    }
}
