// Stand-in for androidx.fragment.app.BackStackState (package-private in the library).
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class c_2 {
    public static final Parcelable.Creator<c_2> CREATOR = new MultiParcelCreator(17);
    public final ArrayList<String> fragments;

    /**
     * Only the fragment names are read here, while androidx's BackStackState then also reads its
     * list of back-stack transaction states.
     */
    public c_2(Parcel in) {
        fragments = in.createStringArrayList();
    }
}
