// Stand-in for kotlin.collections.EmptyList (Kotlin stdlib).
package collections;

import java.util.AbstractList;
import java.util.RandomAccess;

public final class BlankList extends AbstractList implements RandomAccess {
    public static final BlankList INSTANCE = new BlankList();

    @Override
    public Object get(int index) {
        throw new IndexOutOfBoundsException("Empty list doesn't contain element at index " + index + ".");
    }

    @Override
    public int size() {
        return 0;
    }
}
