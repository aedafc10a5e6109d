// Stand-in for androidx.activity.result.ActivityResult, read from a Parcel.
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;

public final class a_2 {
    public final int resultCode;
    public final Intent data;

    public a_2(Parcel in) {
        resultCode = in.readInt();
        data = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }
}
