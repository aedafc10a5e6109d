// Stand-in for androidx.lifecycle.LifecycleRegistry (the last event handled).
package androidx.lifecycle;

public final class v_2 {
    public m_2 last;

    public void e(m_2 event) {
        last = event;
    }
}
