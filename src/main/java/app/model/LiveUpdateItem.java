/*
 * A parcelable record for one match in the live updates index; writeToParcel flattens it in a
 * fixed order that the creator must read back field for field.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

/**
 * One match in the live updates index. statsId is the id of its match stats and live text, and is
 * blank when the match has none. The scores also follow the live text and match stats loads.
 */
public final class LiveUpdateItem implements Parcelable {

    /**
     * The creator reading these parcels is MultiParcelCreator built with 3, and it must follow
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<LiveUpdateItem> CREATOR = new MultiParcelCreator(3);
    public int id;
    public String title;
    public String shortTitle;
    public String summary;
    public String homeTeam;
    public String awayTeam;
    public String homeScore;
    public String awayScore;
    public String badge;
    public String gameType;
    public String leaguePos;
    public String attendance;
    public String statsId;
    public Calendar date;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(shortTitle);
        dest.writeString(summary);
        dest.writeString(homeTeam);
        dest.writeString(awayTeam);
        dest.writeString(homeScore);
        dest.writeString(awayScore);
        dest.writeString(badge);
        // date goes between badge and gameType as six ints: day, month, year, hour, minute,
        // second. Month is Calendar's zero-based value, so March is written as 2. Milliseconds and
        // time zone are not written, and a null date throws.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        dest.writeString(gameType);
        dest.writeString(leaguePos);
        dest.writeString(attendance);
        dest.writeString(statsId);
    }
}
