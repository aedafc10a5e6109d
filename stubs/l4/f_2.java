// Stand-in for com.google.android.gms.tasks.TaskExecutors (GMS tasks).
package l4;

public final class f_2 {
    public static final c2.b_2 a = new c2.b_2();
}
