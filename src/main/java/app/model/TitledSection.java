/*
 * Parcelable page item holding a titled list of ThreadItem children and reporting its stored
 * threadId and postCount as its page id and total.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.page.PageItem;
import app.parcel.MultiParcelCreator;

import java.util.ArrayList;

public final class TitledSection implements Parcelable, PageItem {

    public static final Parcelable.Creator<TitledSection> CREATOR = new MultiParcelCreator(8);
    public String title;
    public int kind;
    public int threadId;
    public int postCount;
    public boolean expanded;
    public ArrayList<ThreadItem> children;

    public TitledSection() {
        // children starts empty; title stays null until set.
        children = new ArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getThreadId() {
        return threadId;
    }

    @Override
    public int getTotalCount() {
        return postCount;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is title, kind, threadId, postCount, expanded as 1 or 0, then children, each
        // written by ThreadItem.writeToParcel.
        dest.writeString(title);
        dest.writeInt(kind);
        dest.writeInt(threadId);
        dest.writeInt(postCount);
        dest.writeInt(expanded ? 1 : 0);
        dest.writeTypedList(children);
    }
}
