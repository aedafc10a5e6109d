// Stand-in for androidx.lifecycle.LifecycleRegistry (the last event handled).
package androidx.lifecycle;

public final class v_2 {
    public Lifecycle.Event last;

    public void e(Lifecycle.Event event) {
        last = event;
    }
}
