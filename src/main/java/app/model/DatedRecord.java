/*
 * Parcelable record of a name, a code, a date and several int fields, flattened field by field
 * into a Parcel.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

public final class DatedRecord implements Parcelable {

    public static final Parcelable.Creator<DatedRecord> CREATOR = new MultiParcelCreator(12);
    public int kind;
    public String name;
    public String code;
    public Calendar date;
    public int status;
    public int rank;
    public int extra;

    public DatedRecord() {
        // rank defaults to -1 rather than 0; the other ints start at 0.
        rank = -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back in write order, so whatever reads these parcels must take
        // them in exactly this sequence.
        dest.writeInt(kind);
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(status);
        dest.writeInt(rank);
        // date must be non-null; it is written as six ints with a zero-based month, so the third
        // month writes 2, and milliseconds and time zone are lost.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        dest.writeInt(extra);
    }
}
