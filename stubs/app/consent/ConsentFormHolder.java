// Stand-in for the UMP form cache (the preloaded form).
package app.consent;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormHolder {
    public final AtomicReference formReference = new AtomicReference();
}
