// Stand-in for the GMS base connection of one API client (com.google.android.gms.common.api.internal.zabq).
package app.tasks3;

import java.util.HashMap;
import java.util.Map;

public final class ApiConnection {
    public t3.c_2 apiClient;
    public final Map registeredListeners = new HashMap();
}
