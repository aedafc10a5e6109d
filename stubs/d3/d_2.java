// Stand-in for the Mobile Ads SDK executors (a: background, b: a second background lane).
package d3;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class d_2 {
    public static final Executor a = Executors.newSingleThreadExecutor();
    public static final Executor b = Executors.newSingleThreadExecutor();
}
