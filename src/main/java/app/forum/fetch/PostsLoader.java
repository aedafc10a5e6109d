/*
 * Holds one posts request and starts its load, and offers two parsing helpers: the edit note's
 * shape and a card name's priority. The constructor keeps the activity's Resources, not the
 * activity, and starts the LoaderTask thread only after every field is set.
 */
package app.forum.fetch;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;

import app.callback.ResultCallback;

import java.util.regex.Pattern;

/**
 * Construction starts the fetch of one page of a thread's posts on a new thread. mode 1 loads the
 * thread itself, 2 the previous thread and 3 the next one. The Handler binds to the constructing
 * thread's Looper, and the result arrives on that thread.
 */
public final class PostsLoader {
    /**
     * A post body may end with an edit note such as "[edited 2024-03-02 14:05:00]". It has this
     * length, matches editNotePattern, and is shown as the post's footer.
     */
    public static final String editNoteTemplate = "[edited yyyy-MM-dd HH:mm:ss]";
    /**
     * The template and every match are both 28 characters: 8 for "[edited ", 10 for the date, 1
     * space, 8 for the time and 1 for the bracket. The pattern has no anchors, so find() locates a
     * note anywhere in a body.
     */
    public static final Pattern editNotePattern = Pattern.compile("\\[edited \\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}\\]");

    public final Resources resources;
    public final int forumId;
    public final int threadId;
    public final int start;
    public final int count;
    public final int mode;
    public final long sourceId;
    public final ResultCallback listener;

    public PostsLoader(Activity activity, int forumId, int threadId, int start, int count, int mode, long sourceId, ResultCallback listener) {
        this.resources = activity.getResources();
        this.forumId = forumId;
        this.threadId = threadId;
        this.start = start;
        this.count = count;
        this.mode = mode;
        this.sourceId = sourceId;
        this.listener = listener;
        new Thread(new LoaderTask(this, 4, new Handler())).start();
    }

    /**
     * The card a poster has been shown, as stored in ThreadItem.priority: 2 yellow, 3 red,
     * 4 black, and 1 (no card) for any other text.
     */
    public static int parseCard(String card) {
        // Matching is exact and case-sensitive, so "Red" gives 1, and a null card throws.
        if (card.equals("yellow")) {
            return 2;
        }
        if (card.equals("red")) {
            return 3;
        }
        if (card.equals("black")) {
            return 4;
        }
        return 1;
    }
}
