// Stand-in for androidx.fragment.app.FragmentManagerViewModel (package-private in the library).
package androidx.fragment.app;

import androidx.lifecycle.r0_2;

public final class p0_2 extends r0_2 {
    public final boolean stateAutomaticallySaved;

    public p0_2(boolean stateAutomaticallySaved) {
        this.stateAutomaticallySaved = stateAutomaticallySaved;
    }
}
