/*
 * A parcelable record of one match's stats; writeToParcel writes the id, then the date, then every
 * text field in a fixed order that the creator has to mirror.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.MultiParcelCreator;

import java.util.Calendar;

/**
 * The stats of one match, every value as the server's text. The on and off values are shots on
 * and off target, and the free kicks are shown as fouls. date is the day the stats were last
 * updated, which decides whether auto refresh runs.
 */
public final class MatchStats implements Parcelable {

    /**
     * Built with 6, a different number from LiveUpdateItem's creator, and it must read fields in
     * writeToParcel's order.
     */
    public static final Parcelable.Creator<MatchStats> CREATOR = new MultiParcelCreator(6);
    public int id;
    public String homeTeam;
    public String homeScore;
    public String homeScorers;
    public String homeYellows;
    public String homeReds;
    public String awayTeam;
    public String awayScore;
    public String awayScorers;
    public String awayYellows;
    public String awayReds;
    public String attendance;
    public String referee;
    public String homePlayers;
    public String awayPlayers;
    public String homeSubs;
    public String awaySubs;
    public String homeCorners;
    public String awayCorners;
    public String homeOffside;
    public String awayOffside;
    public String homeFreeKicks;
    public String awayFreeKicks;
    public String homeOn;
    public String awayOn;
    public String homeOff;
    public String awayOff;
    public String homePossession;
    public String awayPossession;
    public String gameType;
    public String leaguePos;
    public String motm;
    /**
     * Must be non-null before writing, since writeToParcel reads its calendar fields.
     */
    public Calendar date;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // Here the date follows the id directly, unlike LiveUpdateItem where it comes after badge,
        // so the two readers differ. Six ints are written: day, month, year, hour, minute, second.
        // Month is zero-based, so a July date writes 6, and milliseconds and time zone are
        // dropped.
        dest.writeInt(date.get(Calendar.DAY_OF_MONTH));
        dest.writeInt(date.get(Calendar.MONTH));
        dest.writeInt(date.get(Calendar.YEAR));
        dest.writeInt(date.get(Calendar.HOUR_OF_DAY));
        dest.writeInt(date.get(Calendar.MINUTE));
        dest.writeInt(date.get(Calendar.SECOND));
        // Thirty-one strings follow: the home and away score blocks, then attendance and referee,
        // then line-ups, subs and the paired home and away counts, then game type, league position
        // and motm. A new field must be read back at the same place it is written.
        dest.writeString(homeTeam);
        dest.writeString(homeScore);
        dest.writeString(homeScorers);
        dest.writeString(homeYellows);
        dest.writeString(homeReds);
        dest.writeString(awayTeam);
        dest.writeString(awayScore);
        dest.writeString(awayScorers);
        dest.writeString(awayYellows);
        dest.writeString(awayReds);
        dest.writeString(attendance);
        dest.writeString(referee);
        dest.writeString(homePlayers);
        dest.writeString(awayPlayers);
        dest.writeString(homeSubs);
        dest.writeString(awaySubs);
        dest.writeString(homeCorners);
        dest.writeString(awayCorners);
        dest.writeString(homeOffside);
        dest.writeString(awayOffside);
        dest.writeString(homeFreeKicks);
        dest.writeString(awayFreeKicks);
        dest.writeString(homeOn);
        dest.writeString(awayOn);
        dest.writeString(homeOff);
        dest.writeString(awayOff);
        dest.writeString(homePossession);
        dest.writeString(awayPossession);
        dest.writeString(gameType);
        dest.writeString(leaguePos);
        dest.writeString(motm);
    }
}
