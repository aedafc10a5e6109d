// Stand-in for androidx.fragment.app.BackStackRecordState (package-private in the library): the
// fragment ids of one back-stack entry.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class b_2 {
    public static final Parcelable.Creator<b_2> CREATOR = new MultiParcelCreator(16);
    public final ArrayList<String> fragmentWhos;

    public b_2(Parcel in) {
        fragmentWhos = in.createStringArrayList();
    }
}
