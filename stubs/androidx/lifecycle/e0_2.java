// Stand-in for androidx.lifecycle.ProcessLifecycleOwner: started (i) and resumed (j) counters, pause
// (k) and stop (l) sent, and its registry (n).
package androidx.lifecycle;

public final class e0_2 {
    public int i;
    public int j;
    public boolean k = true;
    public boolean l = true;
    public final v_2 n = new v_2();
}
