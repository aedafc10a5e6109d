// Stand-in for a library item ordered by priority (the minifier merged its comparator into app.cache.SortComparator kind 3).
package app.priority;

public class PriorityItem {
    public int priority;
}
