// Stand-in for androidx.fragment.app.SpecialEffectsController.Operation: final state (a) and the
// fragment whose view (c.O) it applies to.
package androidx.fragment.app;

import android.view.View;

public final class b1_2 {
    public int a;
    public final FragmentView c = new FragmentView();

    public static final class FragmentView {
        public View O;
    }
}
