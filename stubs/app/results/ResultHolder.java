// Stand-in for a GMS sign-in SafeParcelable (a string list and a string).
package app.results;

import java.util.ArrayList;

public final class ResultHolder {
    public final ArrayList values;
    public final String path;

    public ResultHolder(ArrayList values, String path) {
        this.values = values;
        this.path = path;
    }
}
