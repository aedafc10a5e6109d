/*
 * Parcelable page item with an item list and a count, an empty title and thread id 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.page.PageItem;
import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class UntitledSection implements Parcelable, PageItem {

    public static final Parcelable.Creator<UntitledSection> CREATOR = new MultiParcelCreator(11);
    public int count;
    public ArrayList items;

    public UntitledSection() {
        items = new ArrayList();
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
    public String getTitle() {
        return "";
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // Writes the list before the count, the reverse of MatchesSection, so a reader for this
        // type must read the list first; items must be Parcelable.
        dest.writeTypedList(items);
        dest.writeInt(count);
    }
}
