// Stand-in for androidx.fragment.app.DefaultSpecialEffectsController.
package androidx.fragment.app;

public final class i_2 {
}
