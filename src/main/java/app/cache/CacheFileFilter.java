/*
 * Filename filter that accepts only names ending in ".DAFCNET_LAST_ACCESSED" and ignores the
 * directory argument.
 */
package app.cache;

import java.io.File;
import java.io.FilenameFilter;

public final class CacheFileFilter implements FilenameFilter
{
    @Override
    public final boolean accept(final File dir, final String name) {
        return name.endsWith(".DAFCNET_LAST_ACCESSED");
    }
}
