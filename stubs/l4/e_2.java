// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (GMS tasks).
package l4;

public final class e_2 {
    public final j_2 a = new j_2();

    /** trySetException: the first completion wins. */
    public boolean a(Exception exception) {
        // A null exception is stored here without a check, unlike the GMS task, which rejects a
        // null exception with a NullPointerException.
        synchronized (a.a) {
            if (a.c) {
                return false;
            }
            a.c = true;
            a.f = exception;
        }
        a.b.h(a);
        return true;
    }
}
