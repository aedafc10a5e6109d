// Stand-in for a library item ordered by size (the minifier merged its comparator into app.cache.SortComparator's default kind).
package app.sizing;

public class SizedItem {
    public int size;
}
