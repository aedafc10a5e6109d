// Stand-in for a GMS SafeParcelable of three strings.
package app.parcel;

public final class TextRecord {
    public final String displayName;
    public final String label;
    public final String value;

    public TextRecord(String displayName, String label, String value) {
        this.displayName = displayName;
        this.label = label;
        this.value = value;
    }
}
