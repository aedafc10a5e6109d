// Stand-in for a datatransport dependency (a scheduling-config value).
package app.inject;

public interface Dependency {
}
