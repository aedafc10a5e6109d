// Stand-in for the Kotlin stdlib facade superclass of CollectionsKt.
package collections;

public abstract class CollectionsRoot {
}
