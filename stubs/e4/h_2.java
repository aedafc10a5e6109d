// Stand-in for a merged GMS/UMP helper: kind 7 provides what its provider gives (the UMP form
// WebView); kind 12 is a GMS task listener that forgets the completed call.
package e4;

import h4.Provider;

import java.util.Map;

public final class h_2 implements Provider {
    public final Object first;
    public final Object second;
    public final int kind;

    public h_2(Object first, int kind, Object second) {
        this.first = first;
        this.kind = kind;
        this.second = second;
    }

    public h_2(Object first, Object second, int kind, boolean unused) {
        this(first, kind, second);
    }

    @Override
    public Object a_4() {
        return ((Provider) second).a_4();
    }

    public void onComplete(l4.j_2 task) {
        ((Map) ((o0.a_2) first).k).remove(second);
    }
}
