// Stand-in for a value made by a datatransport generated factory.
package app.inject;

public final class BasicProduct {
}
