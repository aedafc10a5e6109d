/*
 * Parcelable notice with a kind, a value, a label, a timestamp and a done flag; LiveTextSection
 * writes lists of these.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

public final class TimedNotice implements Parcelable {

    public static final Parcelable.Creator<TimedNotice> CREATOR = new MultiParcelCreator(4);
    public int kind;
    public int value;
    public String label;
    public Calendar date;
    public boolean done;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is kind, value, label, six date ints, then done as 1 or 0; a reader must match it.
        dest.writeInt(kind);
        dest.writeInt(value);
        dest.writeString(label);
        // date must be non-null; seconds are the finest unit written.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        dest.writeInt(done ? 1 : 0);
    }
}
