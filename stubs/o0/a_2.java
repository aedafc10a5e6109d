// Stand-in for the GMS base pending-result tracker (com.google.android.gms.common.api.internal.zaad).
package o0;

import java.util.Map;
import java.util.WeakHashMap;

public final class a_2 {
    public final Map k = new WeakHashMap();
}
