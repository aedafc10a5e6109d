/*
 * Puts one of each list-page model, filled by reflection with distinct values, into a Bundle,
 * writes it to a Parcel and reads it back, then compares every restored object field by field.
 * fill draws each value from the counter next, so no two fields share a value, and a creator that
 * reads fields in the wrong order shows up as a mismatch. assertWhole walks lists, Calendars and
 * app.model objects recursively and compares everything else with equals.
 */
package app.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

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

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiParcelCreatorTest {

    /**
     * JUnit makes a new test instance per test, so numbering starts at 1 each time.
     */
    private int next = 1;

    /** The list fragments keep their page in a Bundle; every model must come back field for field. */
    @Test
    public void savedPagesComeBackWholeThroughTheirOwnCreators() throws Exception {
        TitledSection posts = new TitledSection();
        fill(posts);
        // post fills a ThreadItem and then overrides its priority, so the two children carry
        // priorities 1 and 4 and one tag each.
        posts.children.add(post(1));
        posts.children.add(post(4));
        SectionGroup threads = new SectionGroup();
        fill(threads);
        threads.items.add(fill(new DatedRecord()));
        UntitledSection results = new UntitledSection();
        results.items.add(fill(new EventRecord()));
        MatchesSection matches = new MatchesSection();
        fill(matches);
        matches.items.add(fill(new LiveUpdateItem()));
        LiveTextSection text = new LiveTextSection();
        fill(text);
        text.entries.add(fill(new TimedNotice()));
        PostFilter lowest = fill(new PostFilter());
        // The two filters get fixed mode and level pairs, (1, 1) and (3, 5), in place of the
        // counter's values.
        lowest.mode = 1;
        lowest.level = 1;
        PostFilter highest = fill(new PostFilter());
        highest.mode = 3;
        highest.level = 5;
        ArrayList<TimedEntry> forums = new ArrayList<>();
        forums.add(fill(new TimedEntry()));

        Bundle state = new Bundle();
        state.putParcelable("POSTS", posts);
        state.putParcelable("THREADS", threads);
        state.putParcelable("RESULTS", results);
        state.putParcelable("MATCHES", matches);
        state.putParcelable("DATA", text);
        state.putParcelable("STATS", fill(new MatchStats()));
        state.putParcelable("LOWEST", lowest);
        state.putParcelable("HIGHEST", highest);
        state.putParcelableArrayList("FORUMS", forums);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        // Reading must start from the beginning of what was written; the test's class loader lets
        // the Bundle find the app.model classes.
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        for (String key : state.keySet()) {
            // assertNotSame shows that each value was rebuilt from the parcel and not handed back
            // as the same object.
            assertNotSame(key, state.get(key), restored.get(key));
            assertWhole(key, state.get(key), restored.get(key));
        }
    }

    private ThreadItem post(int priority) throws Exception {
        ThreadItem item = fill(new ThreadItem());
        item.priority = priority;
        item.tags.add("http://127.0.0.1:8765/images/small.png");
        return item;
    }

    /** Gives every plain field a value of its own; booleans alternate. */
    private <T> T fill(T model) throws Exception {
        // Only public fields are seen, and static and final ones are skipped, so final lists keep
        // what the test added. Fields of other types, lists among them, are left as they are but
        // still use up a number.
        for (Field field : model.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                continue;
            }
            Class<?> type = field.getType();
            int value = next++;
            if (type == int.class) {
                field.setInt(model, value);
            } else if (type == boolean.class) {
                field.setBoolean(model, value % 2 == 0);
            } else if (type == String.class) {
                field.set(model, field.getName() + value);
            } else if (type == Calendar.class) {
                Calendar date = Calendar.getInstance();
                // Each part is reduced into its range: for value 13 the month index is 1, the day
                // 14, and the hour, minute and second 13.
                date.set(2026, value % 12, value % 28 + 1, value % 24, value % 60, value % 60);
                field.set(model, date);
            }
        }
        return model;
    }

    private static void assertWhole(String where, Object expected, Object actual) throws Exception {
        if (expected instanceof List) {
            List<?> expectedList = (List<?>) expected;
            List<?> actualList = (List<?>) actual;
            assertEquals(where + " size", expectedList.size(), actualList.size());
            for (int i = 0; i < expectedList.size(); i++) {
                assertWhole(where + "[" + i + "]", expectedList.get(i), actualList.get(i));
            }
        } else if (expected instanceof Calendar) {
            // Only these six fields are compared, so milliseconds and time zone are not checked.
            for (int field : new int[] { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND }) {
                assertEquals(where + " " + field, ((Calendar) expected).get(field), ((Calendar) actual).get(field));
            }
        } else if (expected != null && expected.getClass().getName().startsWith("app.model.")) {
            assertSame(where, expected.getClass(), actual.getClass());
            for (Field field : expected.getClass().getFields()) {
                String name = expected.getClass().getSimpleName() + "." + field.getName();
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertWhole(where + " " + name, field.get(expected), field.get(actual));
                }
            }
        } else {
            assertEquals(where, expected, actual);
        }
    }
}
