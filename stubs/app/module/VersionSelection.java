// Stand-in for the GMS DynamiteModule.VersionPolicy.SelectionResult.
package app.module;

public final class VersionSelection {
    public int localVersion;
    public int remoteVersion;
    public int selection;
}
