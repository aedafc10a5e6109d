/*
 * Parcelable entry of a type, a label and a count, with a timestamp written last.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

public final class TimedEntry implements Parcelable {

    public static final Parcelable.Creator<TimedEntry> CREATOR = new MultiParcelCreator(1);
    public int type;
    public String label;
    public int count;
    public Calendar date;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is type, label, count, then six date ints; a reader must match it exactly.
        dest.writeInt(type);
        dest.writeString(label);
        dest.writeInt(count);
        // date must be non-null; MONTH is zero-based, so the third month writes as 2.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
    }
}
