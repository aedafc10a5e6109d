// Stand-in for a datatransport holder of one dependency.
package app.inject;

public final class DependencyHolder {
    public final Dependency dependency;

    public DependencyHolder(Dependency dependency) {
        this.dependency = dependency;
    }
}
