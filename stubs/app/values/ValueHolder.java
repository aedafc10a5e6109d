// Stand-in for an androidx view SavedState (its super state).
package app.values;

import android.os.Parcel;
import android.os.Parcelable;

public final class ValueHolder {
    public final Parcelable superState;

    public ValueHolder(Parcel in) {
        superState = in.readParcelable(ValueHolder.class.getClassLoader());
    }
}
