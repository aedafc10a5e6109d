// Stand-in for androidx.fragment.app.FragmentManager.LaunchedFragmentInfo: who (i), request code (j).
package androidx.fragment.app;

import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

public final class j0_2 {
    public static final Parcelable.Creator<j0_2> CREATOR = new MultiParcelCreator(18);
    public String i;
    public int j;
}
