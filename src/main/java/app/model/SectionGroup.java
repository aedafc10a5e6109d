/*
 * Parcelable page item grouping items under a title and kind, reporting a stored count and thread
 * id 0.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.page.PageItem;
import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class SectionGroup implements Parcelable, PageItem {

    public static final Parcelable.Creator<SectionGroup> CREATOR = new MultiParcelCreator(13);
    public int kind;
    public String title;
    public int count;
    public ArrayList items;

    public SectionGroup() {
        // Only items is initialized; title stays null until set, and getTitle returns it as is.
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
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is kind, count, title, then the typed list; items must hold Parcelable elements.
        dest.writeInt(kind);
        dest.writeInt(count);
        dest.writeString(title);
        dest.writeTypedList(items);
    }
}
