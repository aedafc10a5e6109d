// Stand-in for the UMP form loader: the loaded form and the provider of the component holder (a).
package h4;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormLoader {
    public final Provider a;
    public final AtomicReference form = new AtomicReference();

    public ConsentFormLoader(Provider componentHolder) {
        this.a = componentHolder;
    }
}
