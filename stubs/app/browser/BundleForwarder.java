// Stand-in for a custom-tabs style callback that forwards a Bundle.
package app.browser;

import android.os.Bundle;

public final class BundleForwarder {
    public Receiver receiver;

    public interface Receiver {
        void onBundle(Bundle bundle);
    }
}
