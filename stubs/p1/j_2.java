// Stand-in for a merged Play Billing / UMP class: the purchases result (j holds the purchases), the
// base of the purchases-updated listener (p), and a UMP delegate provider (kind 21: j holds the
// provider it hands on to).
package p1;

import java.util.List;

public class j_2 implements h4.Provider {
    public final int kind;
    public final e2.d_2 result;
    public Object j;

    public j_2(int kind) {
        this.kind = kind;
        this.result = null;
    }

    public j_2(e2.d_2 result, List purchases) {
        this.kind = 0;
        this.result = result;
        this.j = purchases;
    }

    @Override
    public Object a_4() {
        return ((h4.Provider) j).a_4();
    }

    /** onPurchasesUpdated: the app's listener overrides it. */
    public void p(e2.d_2 result, List purchases) {
    }
}
