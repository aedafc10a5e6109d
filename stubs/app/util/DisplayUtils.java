// Stand-in for datatransport types merged under this name: the TransportContext builder (backend
// name, attribute = priority, payload = extras), the CCT HTTP request (target URL, attribute = API
// key, payload = body) and the upload scheduler (schedule). Not the app's DisplayUtils.
package app.util;

import app.transport.BackendContext;

import java.util.ArrayList;

public final class DisplayUtils {
    public Object target;
    public Object attribute;
    public Object payload;
    public String backendName;
    public final ArrayList<BackendContext> scheduled = new ArrayList<>();

    public DisplayUtils setBackendName(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public BackendContext build() {
        return new BackendContext(backendName, attribute, payload);
    }

    public void schedule(BackendContext context, int attempt, boolean force) {
        scheduled.add(context);
    }
}
