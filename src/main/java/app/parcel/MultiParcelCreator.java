/*
 * Recreates objects from an Android Parcel for one of many types, chosen by the integer kind fixed
 * when the creator is built. createFromParcel and newArray switch on that same value, so one
 * instance serves exactly one type. Two reading styles appear. Some kinds read values by position
 * with plain Parcel calls, so they must come back in the exact order they were written. Others use
 * SafeParcelReader: a header gives the object's end, each field carries an id, fields may come in
 * any order, and ids with no case are skipped. Several kinds nest lists or arrays read through
 * other CREATOR objects, and any kind outside 0 to 28 falls to the default branch.
 */
package app.parcel;

import app.model.DatedRecord;
import app.model.EventRecord;
import app.model.LiveTextSection;
import app.model.LiveUpdateItem;
import app.model.MatchStats;
import app.model.MatchesSection;
import app.model.PostFilter;
import app.model.SectionGroup;
import app.model.ThreadItem;
import app.model.TimedEntry;
import app.model.TimedNotice;
import app.model.TitledSection;
import app.model.UntitledSection;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.c1_2;
import androidx.fragment.app.c_2;
import androidx.fragment.app.j0_2;
import androidx.fragment.app.o0_2;
import androidx.fragment.app.s0_2;

import app.tasks2.NamedValue;

import app.overlay.ActionParams;

import app.safeparcel.SafeParcelReader;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import app.config.ConfigParcel;

import app.state.StateHolder;

import app.values.ValueHolder;

import java.util.ArrayList;
import java.util.Calendar;

import app.results.IndexedIntent;
import app.results.ResultHolder;
import app.results.TypedHolder;

import app.types.TypeInfo;

import app.settings.ConfigInfo;

import app.extras.ExtraData;

/**
 * A single creator that can recreate many different classes; which one is chosen by the kind
 * passed to the constructor.
 */
public final class MultiParcelCreator implements Parcelable.Creator {

    /** What kind of object this creator produces. */
    public final int kind;

    /** Builds a creator that recreates the given kind of object. */
    public MultiParcelCreator(int kind) {
        // The kind is stored once and never changed, so both methods always agree on the type.
        // Values outside 0 to 28, including negative ones, reach the default branch of both
        // switches and produce TypedHolder objects.
        this.kind = kind;
    }

    /** Reads one object of the configured kind from the parcel. */
    @Override // from Parcelable.Creator
    public Object createFromParcel(Parcel in) {
        // Kinds 0, 21 to 24 and 27 onward use the tagged layout with an object header. Kinds 1 to
        // 13 and 18 to 19 read fixed positions. Kinds 14, 16, 17, 20, 25 and 26 pass the parcel to
        // a constructor.
        switch (kind) {
            case 0: {
                // validateObjectHeader consumes the object header and returns the parcel position
                // where this object ends. The loop below reads tagged fields until the data
                // position reaches that end.
                int end = SafeParcelReader.validateObjectHeader(in);
                // Fields absent from the parcel keep these null defaults, so the record can be
                // built from any subset of ids 1 to 3, including none.
                String displayName = null;
                String label = null;
                String value = null;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    // The cast to char keeps only the low 16 bits of the field header, and those
                    // bits select the case. The full header int is still handed to each reader
                    // call. A header whose low 16 bits equal 3, for example, stores its string in
                    // value.
                    switch ((char) next) {
                        case 1:
                            displayName = SafeParcelReader.createString(in, next);
                            continue;
                        case 2:
                            label = SafeParcelReader.createString(in, next);
                            continue;
                        case 3:
                            value = SafeParcelReader.createString(in, next);
                            continue;
                        default:
                            // An id with no case here is skipped rather than rejected, so a parcel
                            // carrying extra fields still reads. If the same id appears twice, the
                            // later value overwrites the earlier one.
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                // Before the record is built, ensureAtEnd checks the reads against the end
                // position computed from the header.
                SafeParcelReader.ensureAtEnd(in, end);
                return new TextRecord(displayName, label, value);
            }
            case 1: {
                // This kind reads by position. Every read must follow the order the writer used,
                // because Parcel stores no field names, and a missing or extra value shifts
                // everything after it.
                TimedEntry entry = new TimedEntry();
                entry.type = in.readInt();
                entry.label = in.readString();
                entry.count = in.readInt();
                // getInstance starts from the current time. The next six ints overwrite day of
                // month, month, year, hour of day, minute and second, in that order (Calendar
                // fields 5, 2, 1, 11, 12, 13). The month int uses Calendar's zero-based months,
                // and milliseconds keep the value taken at creation.
                entry.date = Calendar.getInstance();
                entry.date.set(5, in.readInt());
                entry.date.set(2, in.readInt());
                entry.date.set(1, in.readInt());
                entry.date.set(11, in.readInt());
                entry.date.set(12, in.readInt());
                entry.date.set(13, in.readInt());
                return entry;
            }
            case 2: {
                // The count comes first, then the item list. readTypedList fills the list already
                // held in items, so that field must be non-null once the constructor returns.
                MatchesSection section = new MatchesSection();
                section.count = in.readInt();
                // Each element is read with LiveUpdateItem.CREATOR, and the writer must have used
                // a typed list of the same element type.
                in.readTypedList(section.items, LiveUpdateItem.CREATOR);
                return section;
            }
            case 3: {
                // The layout is the id, nine strings, the six-int date block, then four more
                // strings.
                LiveUpdateItem item = new LiveUpdateItem();
                item.id = in.readInt();
                item.title = in.readString();
                item.shortTitle = in.readString();
                item.summary = in.readString();
                item.homeTeam = in.readString();
                item.awayTeam = in.readString();
                item.homeScore = in.readString();
                item.awayScore = in.readString();
                item.badge = in.readString();
                // This is the same date block as in kind 1, here placed between badge and
                // gameType.
                item.date = Calendar.getInstance();
                item.date.set(5, in.readInt());
                item.date.set(2, in.readInt());
                item.date.set(1, in.readInt());
                item.date.set(11, in.readInt());
                item.date.set(12, in.readInt());
                item.date.set(13, in.readInt());
                item.gameType = in.readString();
                item.leaguePos = in.readString();
                item.attendance = in.readString();
                item.statsId = in.readString();
                return item;
            }
            case 4: {
                // The order is two ints, a label string, the six-int date block, then one int for
                // the done flag.
                TimedNotice timedNotice = new TimedNotice();
                timedNotice.kind = in.readInt();
                timedNotice.value = in.readInt();
                timedNotice.label = in.readString();
                timedNotice.date = Calendar.getInstance();
                timedNotice.date.set(5, in.readInt());
                timedNotice.date.set(2, in.readInt());
                timedNotice.date.set(1, in.readInt());
                timedNotice.date.set(11, in.readInt());
                timedNotice.date.set(12, in.readInt());
                timedNotice.date.set(13, in.readInt());
                // Booleans travel as ints. Only exactly 1 reads as true; 0 or any other value
                // gives false.
                timedNotice.done = in.readInt() == 1;
                return timedNotice;
            }
            case 5: {
                // Two ints and two strings come before the nested list, and each element of that
                // list is read with TimedNotice.CREATOR.
                LiveTextSection section = new LiveTextSection();
                section.type = in.readInt();
                section.count = in.readInt();
                section.heading = in.readString();
                section.body = in.readString();
                in.readTypedList(section.entries, TimedNotice.CREATOR);
                return section;
            }
            case 6: {
                MatchStats stats = new MatchStats();
                stats.id = in.readInt();
                // Here the date comes right after the id and before the 31 strings.
                stats.date = Calendar.getInstance();
                stats.date.set(5, in.readInt());
                stats.date.set(2, in.readInt());
                stats.date.set(1, in.readInt());
                stats.date.set(11, in.readInt());
                stats.date.set(12, in.readInt());
                stats.date.set(13, in.readInt());
                // These strings are read strictly in this order, so moving any one of them would
                // shift every later value, through motm at the end.
                stats.homeTeam = in.readString();
                stats.homeScore = in.readString();
                stats.homeScorers = in.readString();
                stats.homeYellows = in.readString();
                stats.homeReds = in.readString();
                stats.awayTeam = in.readString();
                stats.awayScore = in.readString();
                stats.awayScorers = in.readString();
                stats.awayYellows = in.readString();
                stats.awayReds = in.readString();
                stats.attendance = in.readString();
                stats.referee = in.readString();
                stats.homePlayers = in.readString();
                stats.awayPlayers = in.readString();
                stats.homeSubs = in.readString();
                stats.awaySubs = in.readString();
                stats.homeCorners = in.readString();
                stats.awayCorners = in.readString();
                stats.homeOffside = in.readString();
                stats.awayOffside = in.readString();
                stats.homeFreeKicks = in.readString();
                stats.awayFreeKicks = in.readString();
                stats.homeOn = in.readString();
                stats.awayOn = in.readString();
                stats.homeOff = in.readString();
                stats.awayOff = in.readString();
                stats.homePossession = in.readString();
                stats.awayPossession = in.readString();
                stats.gameType = in.readString();
                stats.leaguePos = in.readString();
                stats.motm = in.readString();
                return stats;
            }
            case 7: {
                // The order is an int and two strings, the date block, four strings, the status
                // int, a priority index, five flag ints, then a string list.
                ThreadItem threadItem = new ThreadItem();
                threadItem.kind = in.readInt();
                threadItem.name = in.readString();
                threadItem.code = in.readString();
                threadItem.date = Calendar.getInstance();
                threadItem.date.set(5, in.readInt());
                threadItem.date.set(2, in.readInt());
                threadItem.date.set(1, in.readInt());
                threadItem.date.set(11, in.readInt());
                threadItem.date.set(12, in.readInt());
                threadItem.date.set(13, in.readInt());
                threadItem.location = in.readString();
                threadItem.detail = in.readString();
                threadItem.extra = in.readString();
                threadItem.notes = in.readString();
                threadItem.status = in.readInt();
                // The stored int is an index into the array from c1_2.values(4). A value outside that
                // array's bounds throws ArrayIndexOutOfBoundsException.
                threadItem.priority = c1_2.values(4)[in.readInt()];
                // Five flag ints follow in the order flagged, pinned, locked, hidden, read. Each
                // is true only when it equals 1.
                threadItem.flagged = in.readInt() == 1;
                threadItem.pinned = in.readInt() == 1;
                threadItem.locked = in.readInt() == 1;
                threadItem.hidden = in.readInt() == 1;
                threadItem.read = in.readInt() == 1;
                // readStringList fills the existing tags list, so tags must be non-null after
                // construction. The tags are the last values of this layout.
                in.readStringList(threadItem.tags);
                return threadItem;
            }
            case 8: {
                // Here the title string comes first, then three ints and an expanded flag, and
                // finally the child list read with ThreadItem.CREATOR.
                TitledSection titledSection = new TitledSection();
                titledSection.title = in.readString();
                titledSection.kind = in.readInt();
                titledSection.threadId = in.readInt();
                titledSection.postCount = in.readInt();
                titledSection.expanded = in.readInt() == 1;
                in.readTypedList(titledSection.children, ThreadItem.CREATOR);
                return titledSection;
            }
            case 9: {
                PostFilter filter = new PostFilter();
                filter.label = in.readString();
                filter.code = in.readInt();
                // As with priority in kind 7, each int is an index, here into the arrays from
                // c1_2.values(3) and c1_2.values(5). An index outside the array throws before the
                // filter is returned.
                filter.mode = c1_2.values(3)[in.readInt()];
                filter.level = c1_2.values(5)[in.readInt()];
                filter.enabled = in.readInt() == 1;
                filter.visible = in.readInt() == 1;
                filter.locked = in.readInt() == 1;
                return filter;
            }
            case 10: {
                // The order is the kind int, the name, the date block, three strings, then three
                // ints: lane, index and level.
                EventRecord event = new EventRecord();
                event.kind = in.readInt();
                event.name = in.readString();
                event.date = Calendar.getInstance();
                event.date.set(5, in.readInt());
                event.date.set(2, in.readInt());
                event.date.set(1, in.readInt());
                event.date.set(11, in.readInt());
                event.date.set(12, in.readInt());
                event.date.set(13, in.readInt());
                event.author = in.readString();
                event.body = in.readString();
                event.source = in.readString();
                event.lane = in.readInt();
                event.index = in.readInt();
                event.level = in.readInt();
                return event;
            }
            case 11: {
                UntitledSection untitledSection = new UntitledSection();
                // The list, then the total count of results.
                in.readTypedList(untitledSection.items, EventRecord.CREATOR);
                // Because the count follows every EventRecord entry, the writer must put it after
                // the whole list, or the count would be taken from list data.
                untitledSection.count = in.readInt();
                return untitledSection;
            }
            case 12: {
                // The order is the kind int, two strings, status and rank ints, the date block,
                // then one more int.
                DatedRecord record = new DatedRecord();
                record.kind = in.readInt();
                record.name = in.readString();
                record.code = in.readString();
                record.status = in.readInt();
                record.rank = in.readInt();
                record.date = Calendar.getInstance();
                record.date.set(5, in.readInt());
                record.date.set(2, in.readInt());
                record.date.set(1, in.readInt());
                record.date.set(11, in.readInt());
                record.date.set(12, in.readInt());
                record.date.set(13, in.readInt());
                record.extra = in.readInt();
                return record;
            }
            case 13: {
                // This layout matches kind 5 except that there is a single string, and the list
                // uses DatedRecord.CREATOR.
                SectionGroup sectionGroup = new SectionGroup();
                sectionGroup.kind = in.readInt();
                sectionGroup.count = in.readInt();
                sectionGroup.title = in.readString();
                in.readTypedList(sectionGroup.items, DatedRecord.CREATOR);
                return sectionGroup;
            }
            case 14:
                // Reading is left to the a_2 constructor, which receives the parcel at its current
                // position.
                return new androidx.activity.result.a_2(in);
            case 15: {
                // The arguments to h_2 are evaluated left to right, so the parcel must hold the
                // IntentSender, then an Intent, then two ints. Each parcelable is loaded with the
                // class loader of its own class.
                Parcelable readParcelable = in.readParcelable(
                        IntentSender.class.getClassLoader());
                // A null written for the sender reads back as null and is passed on as it is.
                IntentSender intentSender = (IntentSender) readParcelable;
                return new androidx.activity.result.h_2(intentSender,
                        (Intent) in.readParcelable(Intent.class.getClassLoader()),
                        in.readInt(), in.readInt());
            }
            case 16:
                return new androidx.fragment.app.b_2(in);
            case 17:
                return new c_2(in);
            case 18: {
                // One string is read into i, then one int into j.
                j0_2 info = new j0_2();
                info.i = in.readString();
                info.j = in.readInt();
                return info;
            }
            case 19: {
                o0_2 state = new o0_2();
                state.m = null;
                state.n = new ArrayList();
                state.o = new ArrayList();
                // Values are read into i, j, k, l, m, n, o, p in that order: two string lists, an
                // array read with b_2.CREATOR, an int, a string, another string list, then typed
                // lists read with c_2.CREATOR and j0_2.CREATOR.
                state.i = in.createStringArrayList();
                state.j = in.createStringArrayList();
                state.k = in.createTypedArray(
                        androidx.fragment.app.b_2.CREATOR);
                state.l = in.readInt();
                state.m = in.readString();
                state.n = in.createStringArrayList();
                state.o = in.createTypedArrayList(c_2.CREATOR);
                state.p = in.createTypedArrayList(j0_2.CREATOR);
                return state;
            }
            case 20:
                // As in kinds 14, 16 and 17, the constructor takes the parcel and does the
                // reading.
                return new s0_2(in);
            case 21: {
                // Ids 2 to 12 are handled. There is no case for id 1, so a field with that id is
                // skipped.
                int end = SafeParcelReader.validateObjectHeader(in);
                String title = null;
                String overlayId = null;
                String name = null;
                String iconUrl = null;
                String label = null;
                String buttonId = null;
                String skuType = null;
                Intent intent = null;
                IBinder iBinder = null;
                Bundle bundle = null;
                // An absent id 11 leaves the flag false, and absent strings, binders, the Intent
                // and the Bundle stay null.
                boolean flag = false;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 2:
                            title = SafeParcelReader.createString(in, next);
                            continue;
                        case 3:
                            overlayId = SafeParcelReader.createString(in, next);
                            continue;
                        case 4:
                            name = SafeParcelReader.createString(in, next);
                            continue;
                        case 5:
                            iconUrl = SafeParcelReader.createString(in, next);
                            continue;
                        case 6:
                            label = SafeParcelReader.createString(in, next);
                            continue;
                        case 7:
                            buttonId = SafeParcelReader.createString(in, next);
                            continue;
                        case 8:
                            skuType = SafeParcelReader.createString(in, next);
                            continue;
                        case 9:
                            // The Intent in field 9 is a nested parcelable decoded through
                            // Intent.CREATOR. Field 10 is read as a raw binder, and field 12 as a
                            // Bundle.
                            intent = (Intent) SafeParcelReader.createParcelable(in, next, Intent.CREATOR);
                            continue;
                        case 10:
                            iBinder = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 11:
                            flag = SafeParcelReader.readBoolean(in, next);
                            continue;
                        case 12:
                            bundle = SafeParcelReader.createBundle(in, next);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The constructor takes the values in ascending field-id order, from title (id 2)
                // to bundle (id 12).
                return new ActionParams(title, overlayId, name, iconUrl, label,
                        buttonId, skuType, intent, iBinder, flag, bundle);
            }
            case 22: {
                // Every field defaults to null, false, 0 or 0L, so an empty object still produces
                // an AdOverlayInfoParcel with all members unset.
                int end = SafeParcelReader.validateObjectHeader(in);
                ActionParams actionParams = null;
                IBinder clickListener = null;
                IBinder closeButtonListener = null;
                IBinder customCloseListener = null;
                IBinder adLauncherIntent = null;
                String metadata = null;
                String baseUrl = null;
                IBinder windowManager = null;
                String xml = null;
                ConfigParcel adMetadata = null;
                String referrerResourceUrl = null;
                ExtraData nativeAds = null;
                IBinder externalViewerIntent = null;
                String affiliateId = null;
                String appId = null;
                String productUrl = null;
                IBinder app = null;
                IBinder activity = null;
                IBinder fragment = null;
                boolean enabled = false;
                boolean delay = false;
                int animationDelay = 0;
                int autohide = 0;
                long pinnable = 0;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 2:
                            // Field 2 is a nested object with its own header, decoded through
                            // ActionParams.CREATOR. Fields 14 and 17 are decoded the same way with
                            // ConfigParcel.CREATOR and ExtraData.CREATOR.
                            actionParams = (ActionParams) SafeParcelReader.createParcelable(in, next, ActionParams.CREATOR);
                            continue;
                        case 3:
                            // Ten of the fields are raw IBinder references: ids 3 to 6, 10, 18 and
                            // 26 to 28.
                            clickListener = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 4:
                            closeButtonListener = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 5:
                            customCloseListener = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 6:
                            adLauncherIntent = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 7:
                            metadata = SafeParcelReader.createString(in, next);
                            continue;
                        case 8:
                            enabled = SafeParcelReader.readBoolean(in, next);
                            continue;
                        case 9:
                            baseUrl = SafeParcelReader.createString(in, next);
                            continue;
                        case 10:
                            windowManager = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 11:
                            animationDelay = SafeParcelReader.readInt(in, next);
                            continue;
                        case 12:
                            autohide = SafeParcelReader.readInt(in, next);
                            continue;
                        case 13:
                            xml = SafeParcelReader.createString(in, next);
                            continue;
                        case 14:
                            adMetadata = (ConfigParcel) SafeParcelReader.createParcelable(in, next, ConfigParcel.CREATOR);
                            continue;
                        case 16:
                            referrerResourceUrl = SafeParcelReader.createString(in, next);
                            continue;
                        case 17:
                            nativeAds = (ExtraData) SafeParcelReader.createParcelable(in, next, ExtraData.CREATOR);
                            continue;
                        case 18:
                            externalViewerIntent = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 19:
                            affiliateId = SafeParcelReader.createString(in, next);
                            continue;
                        case 24:
                            appId = SafeParcelReader.createString(in, next);
                            continue;
                        case 25:
                            productUrl = SafeParcelReader.createString(in, next);
                            continue;
                        case 26:
                            app = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 27:
                            activity = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 28:
                            fragment = SafeParcelReader.readIBinder(in, next);
                            continue;
                        case 29:
                            delay = SafeParcelReader.readBoolean(in, next);
                            continue;
                        case 30:
                            // Field 30 is the only long in this layout, so a writer must store it
                            // with a long-sized value.
                            pinnable = SafeParcelReader.readLong(in, next);
                            continue;
                        // Ids 15 and 20 to 23 have no case, and like any other unknown id they are
                        // skipped.
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The constructor arguments follow ascending field ids: 2 to 14, 16 to 19, then 24
                // to 30.
                return new AdOverlayInfoParcel(actionParams, clickListener, closeButtonListener, customCloseListener,
                        adLauncherIntent, metadata, enabled, baseUrl, windowManager, animationDelay,
                        autohide, xml, adMetadata, referrerResourceUrl, nativeAds, externalViewerIntent,
                        affiliateId, appId, productUrl, app, activity, fragment, delay, pinnable);
            }
            case 23: {
                // Field 1 is a string and field 2 an int. If either is absent, it stays null or 0.
                int end = SafeParcelReader.validateObjectHeader(in);
                String inputList = null;
                int number = 0;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 1:
                            inputList = SafeParcelReader.createString(in, next);
                            continue;
                        case 2:
                            number = SafeParcelReader.readInt(in, next);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The string and the int are passed in id order.
                return new NamedValue(inputList, number);
            }
            case 24: {
                // Fields 2 to 6 are handled and id 1 is skipped. The ints default to 0 and the
                // booleans to false.
                int end = SafeParcelReader.validateObjectHeader(in);
                String text = null;
                int number = 0;
                int secondNumber = 0;
                boolean flag = false;
                boolean secondFlag = false;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 2:
                            text = SafeParcelReader.createString(in, next);
                            continue;
                        case 3:
                            number = SafeParcelReader.readInt(in, next);
                            continue;
                        case 4:
                            secondNumber = SafeParcelReader.readInt(in, next);
                            continue;
                        case 5:
                            flag = SafeParcelReader.readBoolean(in, next);
                            continue;
                        case 6:
                            secondFlag = SafeParcelReader.readBoolean(in, next);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The constructor takes the five values in field-id order, 2 to 6.
                return new ConfigParcel(text, number, secondNumber, flag, secondFlag);
            }
            case 25: {
                // The constructor consumes its share of the parcel first. The version int is read
                // only afterwards, so the writer must put it last.
                StateHolder holder = new StateHolder(in);
                holder.version = in.readInt();
                return holder;
            }
            case 26:
                return new ValueHolder(in);
            case 27: {
                // Fields 1 and 2 are ints and field 3 is an Intent. Here the Intent has the
                // highest id, unlike kind 21, where it sits in the middle.
                int end = SafeParcelReader.validateObjectHeader(in);
                Intent intent = null;
                int number = 0;
                int secondNumber = 0;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 1:
                            number = SafeParcelReader.readInt(in, next);
                            continue;
                        case 2:
                            secondNumber = SafeParcelReader.readInt(in, next);
                            continue;
                        case 3:
                            intent = (Intent) SafeParcelReader.createParcelable(in, next, Intent.CREATOR);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The arguments follow field ids 1, 2, 3, so the Intent is passed last.
                return new IndexedIntent(number, secondNumber, intent);
            }
            case 28: {
                // Field 1 is read as a new string list, and field 2 as a string. Either one stays
                // null if its id is absent.
                int end = SafeParcelReader.validateObjectHeader(in);
                ArrayList listValue = null;
                String valuesPath = null;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 1:
                            listValue = SafeParcelReader.createStringList(in, next);
                            continue;
                        case 2:
                            valuesPath = SafeParcelReader.createString(in, next);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                return new ResultHolder(listValue, valuesPath);
            }
            default: {
                // This branch serves every kind not listed above. Field 1 is an int, and fields 2
                // and 3 are nested objects.
                int end = SafeParcelReader.validateObjectHeader(in);
                TypeInfo typeInfo = null;
                int localTypeId = 0;
                ConfigInfo configInfo = null;
                while (in.dataPosition() < end) {
                    int next = in.readInt();
                    switch ((char) next) {
                        case 1:
                            localTypeId = SafeParcelReader.readInt(in, next);
                            continue;
                        case 2:
                            // TypeInfo and ConfigInfo are decoded through their own CREATOR
                            // objects, each from a tagged field carrying its own length.
                            typeInfo = (TypeInfo) SafeParcelReader.createParcelable(in, next, TypeInfo.CREATOR);
                            continue;
                        case 3:
                            configInfo = (ConfigInfo) SafeParcelReader.createParcelable(in, next, ConfigInfo.CREATOR);
                            continue;
                        default:
                            SafeParcelReader.skipUnknownField(in, next);
                            continue;
                    }
                }
                SafeParcelReader.ensureAtEnd(in, end);
                // The constructor takes the int first, then the two nested objects, matching ids
                // 1, 2, 3.
                return new TypedHolder(localTypeId, typeInfo, configInfo);
            }
        }
    }

    /** Creates an array for the configured kind, or null for kinds that have none. */
    @Override // from Parcelable.Creator
    public Object[] newArray(int requested) {
        // The requested size is used as it is, so a negative value makes the array creation throw
        // NegativeArraySizeException.
        switch (kind) {
            case 0:
                return new TextRecord[requested];
            case 1:
                return new TimedEntry[requested];
            case 2:
                return (Object[]) null;
            case 3:
                return new LiveUpdateItem[requested];
            case 4:
                return new TimedNotice[requested];
            case 5:
                return (Object[]) null;
            case 6:
                return new MatchStats[requested];
            case 7:
                return new ThreadItem[requested];
            case 8:
                return (Object[]) null;
            case 9:
                return new PostFilter[requested];
            case 10:
                return new EventRecord[requested];
            case 11:
                return (Object[]) null;
            case 12:
                return new DatedRecord[requested];
            case 13:
                return (Object[]) null;
            case 14:
                return new androidx.activity.result.a_2[requested];
            case 15:
                return new androidx.activity.result.h_2[requested];
            case 16:
                return new androidx.fragment.app.b_2[requested];
            case 17:
                return new c_2[requested];
            case 18:
                return new j0_2[requested];
            case 19:
                return new o0_2[requested];
            case 20:
                return new s0_2[requested];
            case 21:
                return new ActionParams[requested];
            case 22:
                return new AdOverlayInfoParcel[requested];
            case 23:
                return new NamedValue[requested];
            case 24:
                return new ConfigParcel[requested];
            case 25:
                return new StateHolder[requested];
            case 26:
                return new ValueHolder[requested];
            case 27:
                return new IndexedIntent[requested];
            case 28:
                return new ResultHolder[requested];
            default:
                // Kinds outside 0 to 28 get TypedHolder arrays, matching the default branch of
                // createFromParcel.
                return new TypedHolder[requested];
        }
    }
}
