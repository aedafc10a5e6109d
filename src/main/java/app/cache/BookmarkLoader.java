/*
 * Collects bookmark files from the app's private "ThreadBookmarks" directory and sorts them with a
 * SortComparator. It copies at most limit of them into the caller's results list, then posts a
 * HandlerTask through the given Handler.
 */
package app.cache;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;

public final class BookmarkLoader implements Runnable
{
    public final BookmarkCache host;
    public final int limit;
    public final ArrayList results;
    public final Handler handler;

    public BookmarkLoader(BookmarkCache host, int limit, ArrayList results, Handler handler)
    {
        this.host=host;
        this.limit=limit;
        this.results=results;
        this.handler=handler;
    }

    @Override
    public final void run()
    {
        // listFiles gives an array, so the files are copied into a list that can be sorted in
        // place.
        final ArrayList<File> sortedFiles = new ArrayList<File>();
        for (final File file : ((Context)host.context).getDir("ThreadBookmarks", 0).listFiles())
            sortedFiles.add(file);
        sortedFiles.sort(new SortComparator(2));

        // n counts down once per file added. With limit 3 and five files, n goes 2, 1, 0 and the
        // loop stops after three. With limit 0 or less, n never reaches 0 and every file is added.
        int n = this.limit;
        for (final File bookmarkFile : sortedFiles)
        {
            --n;
            this.results.add(bookmarkFile);
            if (n == 0)
                break;
        }

        // The task is posted only after the list is filled, so it sees the complete results.
        this.handler.post(new HandlerTask(13,this));
    }
}
