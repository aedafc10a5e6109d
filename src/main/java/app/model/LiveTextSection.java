/*
 * Parcelable page item holding a heading, a body and a list of TimedNotice entries, always titled
 * "Live Text" with thread id 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.page.PageItem;
import app.parcel.MultiParcelCreator;

import java.util.AbstractList;
import java.util.LinkedList;

public final class LiveTextSection implements Parcelable, PageItem {

    public static final Parcelable.Creator<LiveTextSection> CREATOR = new MultiParcelCreator(5);
    public int count;
    public int type;
    public String heading;
    public String body;
    public AbstractList<TimedNotice> entries;

    public LiveTextSection() {
        // Starts with empty strings and an empty LinkedList, so writeToParcel never meets a null
        // field on a fresh instance.
        count = 0;
        type = 0;
        heading = "";
        body = "";
        entries = new LinkedList();
    }

    @Override
    public int getThreadId() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written before count; writeTypedList then writes the list size and lets each
        // TimedNotice write itself, giving just a size of 0 for an empty list.
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeString(heading);
        dest.writeString(body);
        dest.writeTypedList(entries);
    }

    @Override
    public String getTitle() {
        return "Live Text";
    }
}
