// Stand-in for com.google.android.gms.appset.AppSetIdInfo.
package app.ident;

public final class AppSetIdResult {
    public final String id;
    public final int scope;

    public AppSetIdResult(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }
}
