// Stand-in for a UMP component task. There is no consent server here, so it has nothing to load.
package h4;

public final class k_2 implements Runnable {
    public final ConsentComponent component;
    public final int kind;

    public k_2(ConsentComponent component, int kind) {
        this.component = component;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
