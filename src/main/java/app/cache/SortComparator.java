/*
 * Raw Comparator whose ordering is picked by the constructor's kind. Kind 0 orders map entries by
 * CachedImage sizeBytes, kinds 1 and 2 order files oldest first, kind 3 orders PriorityItems by
 * priority, and any other kind orders SizedItems by size. Each branch casts its arguments, so
 * mixing kind and element type throws ClassCastException.
 */
package app.cache;

import app.priority.PriorityItem;
import app.sizing.SizedItem;
import java.io.File;
import java.util.Comparator;
import java.util.Map;

public final class SortComparator implements Comparator {
    public final int kind;

    /**
     * The kind is fixed for the comparator's lifetime.
     */
    public SortComparator(int n) {
        this.kind = n;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                // Kind 0 orders map entries by their CachedImage sizeBytes, smallest first.
                long size = ((CachedImage) ((Map.Entry) first).getValue()).sizeBytes;
                long otherSize = ((CachedImage) ((Map.Entry) second).getValue()).sizeBytes;
                if (size < otherSize) {
                    return -1;
                }
                if (size > otherSize) {
                    return 1;
                }
                return 0;
            }
            case 1: {
                // Ascending lastModified, so older files sort first; explicit comparisons rather
                // than subtraction keep long values from being cut to int.
                long modified = ((File)first).lastModified();
                long otherModified = ((File)second).lastModified();
                if (modified < otherModified) {
                    return -1;
                }
                if (modified > otherModified) {
                    return 1;
                }
                return 0;
            }
            case 2: {
                // Same ordering as kind 1.
                long modified = ((File)first).lastModified();
                long otherModified = ((File)second).lastModified();
                if (modified < otherModified) {
                    return -1;
                }
                if (modified > otherModified) {
                    return 1;
                }
                return 0;
            }
            case 3: {
                // Descending by priority
                return ((PriorityItem) second).priority - ((PriorityItem) first).priority;
            }
        }
        // Reached for any kind other than 0 to 3: ascending size, so sizes 5 and 12 give -7 and 5
        // sorts first.
        return ((SizedItem) first).size - ((SizedItem) second).size;
    }
}
