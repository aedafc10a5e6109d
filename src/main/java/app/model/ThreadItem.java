/*
 * Parcelable thread entry with names, a timestamp, several text fields, a status, a priority, five
 * flags and a list of tag strings, all written to a Parcel in one fixed sequence.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.c1_2;

import app.parcel.MultiParcelCreator;

import java.util.ArrayList;
import java.util.Calendar;

public final class ThreadItem implements Parcelable {

    public static final Parcelable.Creator<ThreadItem> CREATOR = new MultiParcelCreator(7);

    public int kind;
    public String name;
    public String code;
    public Calendar date;
    public String detail;
    public String extra;

    public String location;
    public int status;

    public String notes;
    public int priority;

    public boolean pinned;
    public boolean locked;
    public boolean hidden;
    public boolean flagged;
    public boolean read;

    /**
     * Final and created empty, so callers add tags in place; writeStringList requires every
     * element to be a String.
     */
    public final ArrayList tags = new ArrayList();

    public ThreadItem() {
        pinned = false;
        locked = false;
        hidden = false;
        flagged = false;
        read = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeString(name);
        dest.writeString(code);
        // date must be non-null; it goes out as six ints with a zero-based MONTH and no
        // milliseconds or time zone.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        // location is written before detail and extra, unlike the declaration order; the reader
        // must follow this sequence, not the field list.
        dest.writeString(location);
        dest.writeString(detail);
        dest.writeString(extra);
        dest.writeString(notes);
        dest.writeInt(status);
        // priority goes through c1_2.ordinal before writing, as PostFilter does for its mode and
        // level.
        dest.writeInt(c1_2.ordinal(priority));
        dest.writeInt(flagged ? 1 : 0);
        dest.writeInt(pinned ? 1 : 0);
        dest.writeInt(locked ? 1 : 0);
        dest.writeInt(hidden ? 1 : 0);
        dest.writeInt(read ? 1 : 0);
        dest.writeStringList(tags);
    }
}
