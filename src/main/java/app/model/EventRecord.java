/*
 * Parcelable event entry with a name, a timestamp, author, body and source text, and three int
 * positions.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

public final class EventRecord implements Parcelable {

    public static final Parcelable.Creator<EventRecord> CREATOR = new MultiParcelCreator(10);
    public int kind;
    public String name;
    public Calendar date;
    public String author;
    public String body;
    public String source;
    public int lane;
    public int index;
    public int level;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes kind and name, then the date as six ints, then the three strings and the three
        // ints; a reader must consume exactly this order.
        dest.writeInt(kind);
        dest.writeString(name);
        // date must be non-null; MONTH is zero-based and seconds are the finest unit written.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        dest.writeString(author);
        dest.writeString(body);
        dest.writeString(source);
        dest.writeInt(lane);
        dest.writeInt(index);
        dest.writeInt(level);
    }
}
