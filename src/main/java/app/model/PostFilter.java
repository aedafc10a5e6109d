/*
 * Parcelable filter setting made of a label, a code, two values passed through c1_2.ordinal and
 * three flags.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.c1_2;

import app.parcel.MultiParcelCreator;

public final class PostFilter implements Parcelable {

    public static final Parcelable.Creator<PostFilter> CREATOR = new MultiParcelCreator(9);
    public String label;
    public int code;
    public int mode;
    public int level;
    public boolean enabled;
    public boolean locked;
    public boolean visible;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(code);
        dest.writeInt(c1_2.ordinal(mode));
        dest.writeInt(c1_2.ordinal(level));
        // Flags go out as 1 or 0 in the order enabled, visible, locked, not in field declaration
        // order; a reader must match this sequence.
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
    }
}
