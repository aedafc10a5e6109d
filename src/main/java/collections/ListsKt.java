/*
 * getLastIndex returns size minus one, so -1 for an empty list. listOf wraps its arguments in a
 * fixed-size list backed by the array, or returns the shared BlankList.INSTANCE when given none.
 */
package collections;

import checks.Preconditions;

import java.util.Arrays;
import java.util.List;

import lists.ListsBase;

public abstract class ListsKt extends ListsBase {
    public static int getLastIndex(List list) {
        Preconditions.checkParameter("<this>", list);
        return list.size() - 1;
    }

    public static List listOf(Object... objArr) {
        if (objArr.length > 0) {
            List asList = Arrays.asList(objArr);
            Preconditions.checkValue("asList(...)", asList);
            return asList;
        }
        BlankList empty = BlankList.INSTANCE;
        return empty;
    }
}
