// Stand-in for a datatransport/emoji2 value holder (up to four values).
package app.data;

public final class ValueHolder {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public ValueHolder() {
    }

    public ValueHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
