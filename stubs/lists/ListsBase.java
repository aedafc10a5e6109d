// Stand-in for the Kotlin stdlib facade superclass of CollectionsKt.
package lists;

public abstract class ListsBase {
}
