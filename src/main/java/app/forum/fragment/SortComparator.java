/*
 * Compares strings without regard to case when mode is 0, and byte arrays for any other mode.
 */
package app.forum.fragment;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object o, Object o1) {
        switch (this.mode) {
            case 0:
                return ((String) o).compareToIgnoreCase((String) o1);
            default:
                byte[] first = (byte[]) o;
                byte[] second = (byte[]) o1;
                // Arrays order by length first, then by the first differing signed byte: {1,2}
                // precedes {1,2,3}, and {-1} precedes {5} since -1 - 5 is -6.
                if(first.length == second.length) {
                    for(int index = 0; index < first.length; ++index) {
                        byte byteA = first[index];
                        byte byteB = second[index];
                        if(byteA != byteB) {
                            return byteA - byteB;
                        }
                    }

                    return 0;
                } else {
                    return first.length - second.length;
                }
        }
    }


}
