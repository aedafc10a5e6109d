// Stand-in for androidx.activity's run-once reportFullyDrawn runnable holder (j).
package androidx.activity;

public final class m_2 {
    public Runnable j;
}
