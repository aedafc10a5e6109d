// Stand-in for the Kotlin stdlib facade superclass of ArraysKt.
package arrays;

public abstract class ArraysBase {
}
