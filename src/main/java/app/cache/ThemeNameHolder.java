/*
 * Holds one mutable String field, name, with no other state or behaviour.
 */
package app.cache;

public final class ThemeNameHolder {
    public String name;
}
