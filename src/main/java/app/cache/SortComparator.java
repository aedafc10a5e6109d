package app.cache;

import app.priority.PriorityItem;
import app.sizing.SizedItem;
import java.io.File;
import java.util.Comparator;
import java.util.Map;

/**
 * Picks one of several orderings by kind; each kind expects its own argument type and throws
 * ClassCastException on any other.
 */
public final class SortComparator implements Comparator {
    public final int kind;

    public SortComparator(int n) {
        this.kind = n;
    }

    @Override
    public final int compare(Object object, Object object2) {
        switch (this.kind) {
            case 0: {
                // Kind 0 orders map entries by their CachedImage sizeBytes, smallest first.
                object = (CachedImage) ((Map.Entry) object).getValue();
                long l = ((CachedImage) (object2 = (CachedImage) ((Map.Entry) object2).getValue())).sizeBytes;
                long l2 = ((CachedImage)object).sizeBytes;
                if (l2 < l) {
                    return -1;
                }
                if (l2 > l) {
                    return 1;
                }
                return 0;
            }
            case 1: {
                // Kinds 1 and 2 both order files by lastModified, oldest first.
                object = (File)object;
                long l = ((File)object).lastModified();
                long l3 = ((File) (object2 = (File)object2)).lastModified();
                if (l < l3) {
                    return -1;
                }
                if (l > l3) {
                    return 1;
                }
                return 0;
            }
            case 2: {
                object = (File)object;
                long l = ((File)object).lastModified();
                long l4 = ((File) (object2 = (File)object2)).lastModified();
                if (l < l4) {
                    return -1;
                }
                if (l > l4) {
                    return 1;
                }
                return 0;
            }
            case 3: {
                // Descending by priority
                object = (PriorityItem)object;
                object2 = (PriorityItem)object2;
                int n = ((PriorityItem) object2).priority;
                return n - ((PriorityItem)object).priority;
            }
        }
        // Any other kind orders SizedItem objects by size, smallest first.
        object = (SizedItem)object;
        int n = ((SizedItem)object).size;
        return n - ((SizedItem) (object2 = (SizedItem)object2)).size;
    }
}
