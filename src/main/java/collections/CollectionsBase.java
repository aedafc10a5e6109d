/*
 * Declares no members; it only adds an abstract level between CollectionsRoot and its subclasses.
 */
package collections;

public abstract class CollectionsBase extends CollectionsRoot {
}
