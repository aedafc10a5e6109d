// Stand-in for an androidx view SavedState (its super state) with a version.
package app.state;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateHolder {
    public final Parcelable superState;
    public int version;

    public StateHolder(Parcel in) {
        // A missing super state stays null here, unlike AbsSavedState, which uses EMPTY_STATE.
        superState = in.readParcelable(StateHolder.class.getClassLoader());
    }
}
