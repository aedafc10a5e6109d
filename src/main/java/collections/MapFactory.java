/*
 * Builds maps from lists of ValuePair, sizing hash maps so the expected number of entries stays
 * under the default 0.75 load factor.
 */
package collections;

import com.google.android.gms.internal.play_billing.o1_2;

import checks.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import tuples.ValuePair;

public abstract class MapFactory extends o1_2 {
    /**
     * Examples: 2 gives 3; 3 gives 5 (3 / 0.75 + 1); 12 gives 17. From 2^30 upward the result is
     * Integer.MAX_VALUE, and a negative size is returned unchanged.
     */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) {
            return expectedSize;
        }
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < 1073741824) {
            return (int) ((((float) expectedSize) / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Zero pairs give the shared BlankMap and one gives an immutable singleton map. More than one
     * give a LinkedHashMap in list order, where a later pair with a repeated key replaces the
     * earlier value.
     */
    public static Map pairsToMap(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            BlankMap empty = BlankMap.INSTANCE;
            return empty;
        } else if (size != 1) {
            Map linkedHashMap = new LinkedHashMap(mapCapacity(arrayList.size()));
            int count = arrayList.size();
            for (int index = 0; index < count; index++) {
                ValuePair pair = (ValuePair) arrayList.get(index);
                linkedHashMap.put(pair.first, pair.second);
            }
            return linkedHashMap;
        } else {
            ValuePair pair = (ValuePair) arrayList.get(0);
            Preconditions.checkParameter("pair", pair);
            Map singletonMap = Collections.singletonMap(pair.first, pair.second);
            Preconditions.checkValue("singletonMap(...)", singletonMap);
            return singletonMap;
        }
    }
}
