// Stand-in for datatransport's default dependencies.
package app.inject;

public final class Dependencies {
    public static final Dependency defaultDependency = new Dependency() {
    };
}
