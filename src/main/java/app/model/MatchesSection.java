/*
 * Parcelable page item for a list of items with a separate count, titled "Matches" with thread id
 * 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.page.PageItem;
import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class MatchesSection implements Parcelable, PageItem {

    public static final Parcelable.Creator<MatchesSection> CREATOR = new MultiParcelCreator(2);
    public int count;
    public ArrayList items;

    public MatchesSection() {
        count = 0;
        items = new ArrayList();
    }

    @Override
    public int getThreadId() {
        return 0;
    }

    @Override
    public int getTotalCount() {
        // count is stored separately and is not derived from items.size().
        return count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "Matches";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        // items is a raw list written with writeTypedList, so every element must be Parcelable.
        dest.writeTypedList(items);
    }
}
