/*
 * Runs one background fetch-and-parse job or one posted callback, chosen by mode in run(). The
 * shown loader constructors create it with themselves as request and a new Handler as handler,
 * then start it on a new thread. The matching branch builds a URL from string resources and the
 * loader's fields, fetches it with ForumApiClient and maps the JSON into model objects. It then
 * posts the result, or null on a caught failure, to that Handler. Mode 7 posts a second LoaderTask
 * in mode 8 so the thread list reaches the listener on the Handler's thread, and modes 10, 11 and
 * any unlisted mode only run small callbacks on the objects passed in.
 */
package app.forum.fetch;

import app.cache.BbcodePatterns;
import app.concurrent.Guard;
import app.model.DatedRecord;
import app.model.EventRecord;
import app.model.LiveTextSection;
import app.model.LiveUpdateItem;
import app.model.MatchStats;
import app.model.MatchesSection;
import app.model.PostFilter;
import app.model.ProfileInfo;
import app.model.SectionGroup;
import app.model.TimedEntry;
import app.model.TimedNotice;
import app.model.TitledSection;
import app.model.ThreadItem;
import app.model.UntitledSection;
import app.network.ForumApiClient;
import app.tasks.TaskRunnable;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.c1_2;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.g4_2;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.prinotix.forum.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every mode keeps its input in the same two untyped fields, so each branch casts them to the
 * types it expects.
 */
public final class LoaderTask implements Runnable {
    /**
     * Picks the branch in run(): 0 forum list, 1 live-updates index, 2 live text, 3 match stats, 4
     * posts, 5 search, 6 view count, 7 thread list, 8 thread-list delivery, 9 profile, 10 guarded
     * runnable, 11 job completion; any other value takes the default branch.
     */
    public final int mode;

    /**
     * The object run() casts by mode, usually the loader whose fields shape the URL. The casts sit
     * outside the try blocks, so a wrong type throws ClassCastException on the worker thread and
     * nothing is posted.
     */
    public final Object request;

    /**
     * Usually the Handler results are posted to, but mode 8 stores the parsed SectionGroup here,
     * mode 10 a Runnable, mode 11 the JobParameters and the default branch a Typeface.
     */
    public final Object handler;

    /**
     * Only stores the arguments; all work happens later in run(), normally on the thread the
     * loader started.
     */
    public LoaderTask(Object request, int mode, Object handler) {
        this.mode = mode;
        this.request = request;
        this.handler = handler;
    }
    /**
     * Mode 4 fetches one page of a thread's posts and builds a TitledSection whose title is the
     * first post's subject. Any failure in the fetch, the JSON or a single post's date discards
     * the whole section, so the posted result is either every post on the page or null.
     */
    private final void loadPosts() {
        final String url;
        Date date;
        final PostsLoader loader = (PostsLoader) request;
        Handler updateUi = (Handler) handler;
        // flags 2 adds a=1 and flags 3 adds a=2 to the query; any other mode adds neither.
        int flags = loader.mode;
        Resources resources = loader.resources;

        TitledSection section;

        String response;
        JSONObject root;
        JSONArray posts;
        JSONObject postObj;
        ThreadItem item;

        try {
            // For example, forumId 5, threadId 12, start 0, count 20 and mode 2 give
            // ?f=5&t=12&start=0&count=20&a=1 after the base and posts paths.
            url = resources.getString(R.string.repository_base_url) +
                    resources.getString(R.string.repository_posts_url) +
                    "?f=" + loader.forumId +
                    "&t=" + loader.threadId +
                    "&start=" + loader.start +
                    "&count=" + loader.count +
                    ((flags == 2) ? "&a=1" : "") +
                    ((flags == 3) ? "&a=2" : "");

            // fetch blocks this worker thread and returns the response body; its exceptions,
            // timeouts included, land in the catch blocks below.
            response = ForumApiClient.fetch(url);
            root     = new JSONObject(response);

            section = new TitledSection();

            section.kind = root.getInt("forum_id");
            section.threadId = root.getInt("thread_id");

            section.postCount = root.getInt("num_posts");
            section.expanded = root.getBoolean("closed");

            section.children = new ArrayList<>();

            posts = root.getJSONArray("posts");

            for (int i = 0; i < posts.length(); i++) {
                postObj = posts.getJSONObject(i);

                item = new ThreadItem();

                item.kind   = postObj.getInt("id");
                // Subjects are HTML-unescaped, while the body keeps its raw markup apart from the
                // trimming below.
                item.name   = BbcodePatterns.unescapeHtml(postObj.getString("subject"));
                item.code   = postObj.getString("originator");
                item.status = postObj.getInt("userid");
                item.notes  = postObj.getString("source");
                item.priority = PostsLoader.parseCard(postObj.getString("card"));

                String raw = postObj.getString("body");
                String body = raw;

                item.extra = "";

                // split off a trailing marker that matches the pattern
                if (body.length() >= PostsLoader.editNoteTemplate.length()) {
                    // Only a tail exactly editNoteTemplate.length() long is tested, and shorter bodies
                    // skip the check. A matching tail is cut off before the [%sig%] search and
                    // kept in extra, which otherwise stays empty.
                    String editNote = body.substring(body.length() - PostsLoader.editNoteTemplate.length());
                    // matches() must cover the whole tail, not just a part of it, for the note to
                    // be split off.
                    if (PostsLoader.editNotePattern.matcher(editNote).matches()) {
                        body = body.substring(0, body.length() - editNote.length());
                        item.extra = editNote;
                    }
                }

                // Text before [%sig%] becomes location and the separate signature field becomes
                // detail. Without the marker, the whole body is location and the signature key is
                // never read.
                int sigIdx = body.indexOf("[%sig%]");
                if (sigIdx != -1) {

                    item.location = body.substring(0, sigIdx).trim();
                    item.detail   = postObj.getString("signature").trim();

                    // Trailing italic tags left before the marker are removed: first a lone [i] (3
                    // chars), then an empty [i][/i] pair (7 chars), trimming after each. "Hi [i]"
                    // becomes "Hi" at the first test; "Hi [i][/i]" fails the first test because it
                    // ends in [/i], and the second leaves "Hi".
                    if (item.location.endsWith("[i]")) {
                        item.location = item.location.substring(0, item.location.length() - 3).trim();
                    }
                    if (item.location.endsWith("[i][/i]")) {
                        item.location = item.location.substring(0, item.location.length() - 7).trim();
                    }
                } else {
                    item.location = body.trim();
                    item.detail = "";
                }

                // Only the first post's subject titles the section; an empty posts array leaves
                // title unassigned.
                if (i == 0) {
                    section.title = item.name;
                }

                DateFormat formatter;
                // A new formatter per post uses the default locale and time zone. parse reads the
                // leading yyyy-MM-dd HH:mm:ss and throws ParseException if it doesn't match, which
                // drops the whole section.
                formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                );

                date = formatter.parse(postObj.getString("datetime"));
                item.date = Calendar.getInstance();
                item.date.setTime(date);

                section.children.add(item);
            }
        } catch (SocketTimeoutException e) {
            // network timeout
            section = null;
        } catch (Exception e) {
            // Timeouts are caught above without logging; every other error is logged before the
            // section is nulled.
            Log.e("forum.example", "Error parsing JSON", e);
            section = null;
        }

        // Posted both on success and after a caught failure, so the receiver gets a call with
        // section null when loading failed.
        updateUi.post(
                new TaskRunnable(
                        loader, section, 7, false
                )
        );
    }

    /**
     * Mode 6 reads a thread's view count, sending the PagedLoader's start and count as the f and t
     * parameters. views stays -1 when the fetch, the JSON, the views key or Integer.valueOf fails.
     * For example, a views value of "abc" throws NumberFormatException and -1 is posted.
     */
    private final void loadViewCount() {
        final String url;
        int views = -1;

        PagedLoader loader = (PagedLoader) request;
        Handler handler = (Handler) this.handler;
        Resources resources = loader.resources;

        JSONObject root;

        try {
            // For example, start 5 and count 12 give ?f=5&t=12 after the view-count path.
            url = resources.getString(R.string.repository_base_url) +
                    resources.getString(R.string.repository_thread_view_count_url) +
                    "?f=" + loader.start + "&t=" + loader.count;

            String response = ForumApiClient.fetch(url);
            root = new JSONObject(response);

            String value;

            value = root.getString("views");

            views = Integer.valueOf(value);
        } catch (Exception e) {
            // keep -1 when the count can't be loaded
        }

        // Posted in every caught case, so a failure still reaches the Handler thread, as -1.
        handler.post(
                new ViewCountTask(
                        loader, views, 1
                )
        );
    }

    /**
     * Mode 7 fetches one page of a forum's threads into a SectionGroup. A parse failure in any
     * single thread nulls the whole group.
     */
    private final void loadThreads() {
        String url;

        ThreadsLoader loader = (ThreadsLoader) request;
        Handler handler = (Handler) this.handler;
        Resources res = loader.resources;

        JSONObject root;
        JSONArray threads;
        JSONObject threadObj;
        DatedRecord item;
        SectionGroup group;

        DateFormat formatter;
        Date date;

        try {
            // For example, forumId 3, start 40 and count 20 give ?f=3&start=40&count=20.
            url = res.getString(R.string.repository_base_url)
                    + res.getString(R.string.repository_threads_url)
                    + "?f=" + loader.forumId
                    + "&start=" + loader.start
                    + "&count=" + loader.count;

            String response = ForumApiClient.fetch(url);
            root            = new JSONObject(response);

            group = new SectionGroup();

            group.kind   = root.getInt("forum_id");
            group.title  = root.getString("forum_title");
            // count is the server's total across all pages, while items holds only this page's
            // threads.
            group.count  = root.getInt("threads_total");
            group.items = new ArrayList<>();

            threads = root.getJSONArray("threads");
            for (int i = 0; i < threads.length(); i++) {
                threadObj = threads.getJSONObject(i);

                item = new DatedRecord();

                item.kind = threadObj.getInt("id");
                item.name = threadObj.getString("title");
                item.code = threadObj.getString("originator");
                // replies, without the opening post
                item.status = threadObj.getInt("posts") - 1;

                formatter = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                );

                // The latest date uses the default locale and time zone; a malformed value nulls
                // the group rather than skipping this thread.
                date = formatter.parse(threadObj.getString("latest"));
                item.date = Calendar.getInstance();
                item.date.setTime(date);

                item.extra = threadObj.getInt("views");

                group.items.add(item);
            }
        } catch (Exception e) {
            group = null;
        }

        // Unlike the other loaders, this posts a LoaderTask in mode 8 that carries the group in
        // its handler slot. When the Handler runs it, run() hands sourceId and the group, possibly
        // null, to the loader's listener on the Handler's thread.
        handler.post(
                new LoaderTask(
                        loader, 8, group
                )
        );
    }

    /**
     * Mode 9 fetches the profile for the MatchStatsLoader's id and posts it with code 9, or null
     * if the fetch fails or any of the five keys is missing.
     */
    private final void loadProfile() {
        final String url;

        MatchStatsLoader loader = (MatchStatsLoader) request;
        Handler handler = (Handler) this.handler;
        Resources resources = (Resources) loader.resources;

        ProfileInfo profile;

        try {

            url = resources.getString(R.string.repository_base_url) +
                    resources.getString(R.string.repository_user_profile_url) +
                    "?i=" + loader.id;

            String response = ForumApiClient.fetch(url);
            JSONObject root = new JSONObject(response);


            profile = new ProfileInfo();

            profile.name      = root.getString("username");
            profile.rank      = root.getInt("posts");

            // The field names don't follow the keys: url, imageUrl and caption receive realname,
            // email and homepage, and rank receives the post count.
            profile.url       = root.getString("realname");
            profile.imageUrl  = root.getString("email");
            profile.caption   = root.getString("homepage");


        } catch (Exception e) {
            profile = null;
        }

        handler.post(
                new TaskRunnable(
                        loader, profile, 9, false
                )
        );
    }

    /**
     * Dispatches on mode. Every case ends in return after posting or running its one result, so no
     * case falls through.
     */
    @Override
    public final void run() {
        String url;
        switch (mode) {
            case 0:

                final ForumListLoader forumsLoader = (ForumListLoader) request;
                Handler forumsHandler = (Handler) handler;
                Resources resources = forumsLoader.resources;

                JSONObject responseJson;
                JSONArray items;
                JSONObject item;
                ArrayList<TimedEntry> entries;
                TimedEntry forumEntry;
                DateFormat formatter;
                Date date;

                entries = null;

                try {
                    String response = ForumApiClient.fetch(
                            resources.getString(R.string.repository_base_url)
                                    + resources.getString(R.string.repository_forums_url)
                    );

                    entries = new ArrayList<>();
                    responseJson = new JSONObject(response);
                    // Without a forums array, getJSONArray throws and the whole list is posted as
                    // null.
                    items = responseJson.getJSONArray("forums");

                    for (int i = 0; i < items.length(); i++) {
                        item = items.getJSONObject(i);
                        forumEntry = new TimedEntry();
                        forumEntry.type = item.getInt("id");
                        forumEntry.label = item.getString("title");
                        forumEntry.count = item.getInt("posts");
                        formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                        );
                        // A missing or malformed latest value nulls only this forum's date; any
                        // other bad field still nulls the whole list.
                        forumEntry.date = null;
                        try {
                            date = formatter.parse(item.getString("latest"));
                            forumEntry.date = Calendar.getInstance();
                            forumEntry.date.setTime(date);
                        } catch (Exception x) {
                            // leave date null
                        }
                        entries.add(forumEntry);
                    }


                } catch (Exception e) {
                    entries = null;
                }

                // Goes through the Handler made when the ForumListLoader was built, so the result
                // is handled on that thread.
                forumsHandler.post(
                        new TaskRunnable(
                                forumsLoader, entries, 3, false
                        )
                );
                return;
            // Live-updates index page. Each item's date is parsed as yyyy-MM-dd only, which places
            // it at midnight in the default time zone.
            case 1:


                final PagedLoader indexLoader = (PagedLoader) request;
                Handler indexHandler = (Handler) handler;
                resources = indexLoader.resources;

                MatchesSection section;

                try {
                    // For example, start 20 and count 10 give ?start=20&count=10 after the index
                    // path.
                    url = resources.getString(R.string.repository_base_url) +
                            resources.getString(R.string.repository_live_updates_index_url) +
                            "?start=" + indexLoader.start +
                            "&count=" + indexLoader.count;

                    String response = ForumApiClient.fetch(url);
                    responseJson = new JSONObject(response);

                    section = new MatchesSection();
                    // count is the server's total, while items holds only this page.
                    section.count = responseJson.getInt("total");

                    ArrayList<LiveUpdateItem> updates = new ArrayList<>();

                    items = responseJson.getJSONArray("items");
                    for (int i = 0; i < items.length(); i++) {
                        item = items.getJSONObject(i);

                        LiveUpdateItem updateItem = new LiveUpdateItem();
                        updateItem.id = item.getInt("id");
                        updateItem.title = item.getString("title");
                        updateItem.shortTitle = item.getString("shorttitle");
                        updateItem.summary = item.getString("summary");
                        updateItem.homeTeam = item.getString("hometeam");
                        updateItem.awayTeam = item.getString("awayteam");
                        updateItem.homeScore = item.getString("homescore");
                        updateItem.awayScore = item.getString("awayscore");
                        updateItem.badge = item.getString("badge");

                        // Only these three values are trimmed; the other strings are stored
                        // exactly as sent.
                        updateItem.gameType = item.getString("gametype").trim();
                        updateItem.leaguePos = item.getString("leaguepos").trim();
                        updateItem.attendance = item.getString("attendance").trim();
                        updateItem.statsId = item.getString("statsid");

                        formatter = new SimpleDateFormat(
                                "yyyy-MM-dd", Locale.getDefault()
                        );
                        date = formatter.parse(item.getString("date"));
                        updateItem.date = Calendar.getInstance();
                        updateItem.date.setTime(date);

                        updates.add(updateItem);
                    }

                    section.items = updates;
                } catch (Exception e) {
                    section = null;
                }

                indexHandler.post(
                        new TaskRunnable(
                                indexLoader, section, 4, false
                        )
                );
                return;
            // Live text after a point in time: the request's timestamp is formatted as yyyy-MM-dd
            // HH:mm:ss and URL-encoded, which turns its space into + and each colon into %3A. A
            // null timestamp throws inside the try and posts a null section.
            case 2:


                final LiveTextLoader textLoader = (LiveTextLoader) request;
                Handler textHandler = (Handler) handler;
                int type = textLoader.gameId;
                resources = textLoader.resources;

                LiveTextSection textSection;
                Calendar upto = textLoader.timestamp;
                int sid = textLoader.statsId;

                SimpleDateFormat df;

                // This formatter is built with the default constructor and the pattern applied
                // afterwards; like the per-item ones, it uses the default time zone.
                df = new SimpleDateFormat();
                df.applyPattern("yyyy-MM-dd HH:mm:ss");

                try {
                    // For example, gameId 4 and statsId 9 give ?id=4&sid=9&ts= followed by the
                    // encoded time.
                    url = resources.getString(R.string.repository_base_url) +
                            resources.getString(R.string.repository_live_updates_text_url) +
                            "?id=" + type +
                            "&sid=" + sid +
                            "&ts=" + URLEncoder.encode((df.format(upto.getTime())), StandardCharsets.UTF_8.name());
                    String response = ForumApiClient.fetch(url);
                    responseJson = new JSONObject(response);

                    textSection = new LiveTextSection();
                    // type records which game the text belongs to. heading and body carry the
                    // current home and away scores, not text content.
                    textSection.type = type;

                    textSection.heading = responseJson.getString("homescore");
                    textSection.body = responseJson.getString("awayscore");
                    // count is the server's total, while entries holds only the items in this
                    // response.
                    textSection.count = responseJson.getInt("total");

                    ArrayList<TimedNotice> notices = new ArrayList<>();
                    items = responseJson.getJSONArray("items");

                    for (int i = 0; i < items.length(); i++) {
                        item = items.getJSONObject(i);
                        TimedNotice notice = new TimedNotice();
                        notice.kind = item.getInt("id");
                        notice.label = item.getString("text");
                        formatter = new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                        );
                        date = formatter.parse(item.getString("ts"));
                        notice.date = Calendar.getInstance();
                        notice.date.setTime(date);
                        notices.add(notice);
                    }
                    textSection.entries = notices;
                } catch (Exception e) {
                    textSection = null;
                }

                textHandler.post(
                        new TaskRunnable(
                                textLoader, textSection, 5, false
                        )
                );
                return;
            // Full statistics for one match. Every value except id is kept as the raw string, and
            // a missing key anywhere nulls the whole result.
            case 3:


                MatchStatsLoader statsLoader = (MatchStatsLoader) request;
                Handler statsHandler = (Handler) handler;
                resources = (Resources) statsLoader.resources;

                MatchStats stats;

                try {
                    url = resources.getString(R.string.repository_base_url) +
                            resources.getString(R.string.repository_live_updates_match_stats_url) +
                            "?id=" + statsLoader.id;
                    String response = ForumApiClient.fetch(url);
                    responseJson = new JSONObject(response);
                    stats = new MatchStats();
                    stats.id = responseJson.getInt("id");
                    stats.homeTeam = responseJson.getString("hometeam");
                    stats.homeScore = responseJson.getString("homescore");
                    stats.homeScorers = responseJson.getString("homescorers");
                    stats.homeYellows = responseJson.getString("homeyellows");
                    stats.homeReds = responseJson.getString("homereds");
                    stats.awayTeam = responseJson.getString("awayteam");
                    stats.awayScore = responseJson.getString("awayscore");
                    stats.awayScorers = responseJson.getString("awayscorers");
                    stats.awayYellows = responseJson.getString("awayyellows");
                    stats.awayReds = responseJson.getString("awayreds");
                    stats.attendance = responseJson.getString("attendance");
                    stats.referee = responseJson.getString("referee");
                    stats.homePlayers = responseJson.getString("homeplayers");
                    stats.awayPlayers = responseJson.getString("awayplayers");
                    stats.homeSubs = responseJson.getString("homesubs");
                    stats.awaySubs = responseJson.getString("awaysubs");
                    stats.homeCorners = responseJson.getString("homecorners");
                    stats.awayCorners = responseJson.getString("awaycorners");
                    stats.homeOffside = responseJson.getString("homeoffside");
                    stats.awayOffside = responseJson.getString("awayoffside");
                    stats.homeFreeKicks = responseJson.getString("homefreekicks");
                    stats.awayFreeKicks = responseJson.getString("awayfreekicks");
                    stats.homeOn = responseJson.getString("homeon");
                    stats.awayOn = responseJson.getString("awayon");
                    stats.homeOff = responseJson.getString("homeoff");
                    stats.awayOff = responseJson.getString("awayoff");
                    stats.homePossession = responseJson.getString("homepossession");
                    stats.awayPossession = responseJson.getString("awaypossession");
                    stats.gameType = responseJson.getString("gametype");
                    stats.leaguePos = responseJson.getString("leaguepos");
                    stats.motm = responseJson.getString("motm");
                    // Only the date part is parsed, as in the index branch, giving midnight in the
                    // default time zone.
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    date = dateFormat.parse(responseJson.getString("date"));
                    stats.date = Calendar.getInstance();
                    stats.date.setTime(date);
                } catch (Exception e) {
                    stats = null;
                }
                statsHandler.post(new TaskRunnable(statsLoader, stats, 6, false));
                return;
            case 4:

                loadPosts();
                return;
            // Search builds its query from the SearchResultsLoader's PostFilter and start offset,
            // and posts an UntitledSection of results with code 8. A null filter or any missing
            // key throws inside the try and posts null.
            case 5:


                SearchResultsLoader searchLoader = (SearchResultsLoader) request;
                Handler searchHandler = (Handler) handler;
                resources = searchLoader.resources;

                UntitledSection resultsSection;
                boolean globalSearch;
                PostFilter filter;
                int forum;

                filter = searchLoader.filter;

                try {
                    // forum 0 means a search across all forums
                    globalSearch = filter.code == 0;
                    // A global search still sends f=1, together with globalsearch=1. For example,
                    // code 0 gives f=1 with globalsearch=1, and code 7 gives f=7 with
                    // globalsearch=0.
                    forum = globalSearch ? 1 : filter.code;

                    // match maps c1_2.ordinal(filter.mode) values 0, 1, 2 to 1, 2, 3. date maps
                    // c1_2.ordinal(filter.level) values 0 to 4 to 0, 30, 60, 90, 180. Any other value
                    // sends an empty parameter. The author, subject and body flags come from
                    // enabled, visible and locked.
                    url = new StringBuilder().append(
                                    resources.getString(R.string.repository_base_url)
                            )
                            .append(resources.getString(R.string.repository_search_url))
                            .append("?f=").append(forum)
                            .append("&search=").append(URLEncoder.encode(filter.label, "UTF-8"))
                            .append("&globalsearch=").append((globalSearch ? "1" : "0"))
                            .append("&match=")
                            .append((c1_2.ordinal(filter.mode) != 0 ? (c1_2.ordinal(filter.mode) != 1 ? (c1_2.ordinal(filter.mode) != 2 ? "" : "3") : "2") : "1"))
                            .append("&date=")
                            .append((c1_2.ordinal(filter.level) != 0 ? (c1_2.ordinal(filter.level) != 1 ? (c1_2.ordinal(filter.level) != 2 ? (c1_2.ordinal(filter.level) != 3 ? (c1_2.ordinal(filter.level) != 4 ? "" : "180") : "90") : "60") : "30") : "0"))
                            .append("&fldauthor=").append(filter.enabled ? "1" : "0")
                            .append("&fldsubject=").append(filter.visible ? "1" : "0")
                            .append("&fldbody=").append(filter.locked ? "1" : "0")
                            .append("&start=").append(searchLoader.start).toString();
                    String response = ForumApiClient.fetch(url);
                    responseJson = new JSONObject(response);


                resultsSection = new UntitledSection();
                // count is the server's total hit count, while items holds only this page starting
                // at start.
                resultsSection.count = responseJson.getInt("total");
                resultsSection.items = new ArrayList<>();
                items = responseJson.getJSONArray("results");
                for (int i = 0; i < items.length(); i++) {
                    item = items.getJSONObject(i);
                    EventRecord listing = new EventRecord();
                    // Subject and text are HTML-unescaped. lane, index and level receive the
                    // forum, thread and post ids that locate the hit.
                    listing.name = BbcodePatterns.unescapeHtml(item.getString("subject"));
                    listing.author = item.getString("author");
                    listing.body = BbcodePatterns.unescapeHtml(item.getString("text"));
                    listing.source = item.getString("forum");
                    listing.lane = item.getInt("forumId");
                    listing.index = item.getInt("threadId");
                    listing.level = item.getInt("postId");
                    date = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                    ).parse(item.getString("date"));
                    listing.date = Calendar.getInstance();
                    listing.date.setTime(date);
                    resultsSection.items.add(listing);
                }
            } catch (Exception e) {
                resultsSection = null;
            }

            // Posted with code 8 whether resultsSection holds results or is null.
            searchHandler.post(new TaskRunnable(searchLoader, resultsSection, 8, false));
                return;
            case 6:
                loadViewCount();
                return;
            case 7:
                loadThreads();
                return;
            // Runs on the Handler's thread after loadThreads posts it. No network work happens
            // here, only delivery of the group, which may be null.
            case 8:


                ThreadsLoader threadsLoader = (ThreadsLoader) request;
                SectionGroup threads = (SectionGroup) handler;

                threadsLoader.listener.onResult(threadsLoader.sourceId, threads);
                return;
            case 9:
                loadProfile();
                return;
            // scheduleNext runs in finally, so the guard moves on even if the runnable throws, and
            // that exception still propagates out of run().
            case 10:
                Guard guard = (Guard) request;
                Runnable onSuccess = (Runnable) handler;
                try {
                    onSuccess.run();
                } finally {
                    guard.scheduleNext();
                }
                return;
            // Passing false to JobService.jobFinished tells the scheduler the job needs no
            // rescheduling.
            case 11:
                JobService jobService = (JobInfoSchedulerService) request;
                JobParameters params = (JobParameters) handler;


                jobService.jobFinished(params, false);
                return;
            default:
                ((g4_2) request).b((Typeface) handler);
                return;
        }
    }
}
