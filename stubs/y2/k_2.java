// Stand-in for the Mobile Ads SDK services singleton (C) and its WebView utilities (c).
package y2;

import app.tasks2.r0_2;

public final class k_2 {
    public static final k_2 C = new k_2();
    public final r0_2 c = new r0_2();
}
