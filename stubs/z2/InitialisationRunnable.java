// Stand-in for the Mobile Ads SDK initialisation runnable.
package z2;

public final class InitialisationRunnable implements Runnable {
    public final MobileAdsSettingManager manager;
    public final int kind;

    public InitialisationRunnable(MobileAdsSettingManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.b();
    }
}
