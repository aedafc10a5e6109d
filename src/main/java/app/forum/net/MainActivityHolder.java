package app.forum.net;

import net.prinotix.forum.activity.MainActivity;

/**
 * Only keeps a MainActivity reference and has no behaviour of its own.
 */
public final class MainActivityHolder {
    public final MainActivity activity;

    public MainActivityHolder(MainActivity activity) {
        this.activity = activity;
    }
}
