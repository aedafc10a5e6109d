// Stand-in for androidx.lifecycle.Lifecycle.Event, under the name the code uses.
package androidx.lifecycle;

public enum m_2 {
    ON_PAUSE, ON_STOP
}
