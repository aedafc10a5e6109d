// Stand-in for kotlin.collections.EmptyMap (Kotlin stdlib).
package collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class BlankMap extends AbstractMap {
    public static final BlankMap INSTANCE = new BlankMap();

    @Override
    public Set entrySet() {
        return Collections.emptySet();
    }
}
