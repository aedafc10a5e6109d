// Stand-in for the UMP form loader: the cached form (c) and the provider of the component holder (a).
package h4;

import java.util.concurrent.atomic.AtomicReference;

public final class i_2 {
    public final Provider a;
    public final AtomicReference c = new AtomicReference();

    public i_2(Provider a) {
        this.a = a;
    }
}
