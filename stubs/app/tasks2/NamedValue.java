// Stand-in for a GMS SafeParcelable of a string and an int.
package app.tasks2;

public final class NamedValue {
    public final String name;
    public final int value;

    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }
}
