// Stand-in for androidx.lifecycle.ViewModel, under the name the merged factory returns.
package androidx.lifecycle;

public abstract class r0_2 {
}
