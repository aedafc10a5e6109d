// Stand-in for the Mobile Ads SDK initialisation runnable.
package z2;

public final class g2_2 implements Runnable {
    public final h2_2 manager;
    public final int kind;

    public g2_2(h2_2 manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.b();
    }
}
