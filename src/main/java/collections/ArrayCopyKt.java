/*
 * Copies source elements from startIndex up to but not including endIndex into destination at
 * destinationOffset, after checking both arrays; System.arraycopy throws when a bound is out of
 * range.
 */
package collections;

import arrays.ArraysBase;

import checks.Preconditions;

public abstract class ArrayCopyKt extends ArraysBase {
    public static final void copyInto(int destinationOffset, int startIndex, int endIndex, Object[] source, Object[] destination) {
        Preconditions.checkParameter("<this>", source);
        Preconditions.checkParameter("destination", destination);
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }
}
