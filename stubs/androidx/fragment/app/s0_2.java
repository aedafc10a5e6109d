// Stand-in for androidx.fragment.app.FragmentState (package-private in the library).
package androidx.fragment.app;

import android.os.Parcel;

public final class s0_2 {
    public final String className;
    public final String who;

    public s0_2(Parcel in) {
        className = in.readString();
        who = in.readString();
    }
}
