// Stand-in for the UMP ConsentInformation: the stored consent state, the component, the form loader,
// and whether consent information was requested.
package h4;

import android.content.SharedPreferences;

public final class ConsentInformationImpl implements m4.b_2 {
    public final Store store;
    public final ConsentComponent component;
    public final ConsentFormLoader formLoader;
    public final Object lock = new Object();
    public boolean requested;

    public ConsentInformationImpl(SharedPreferences preferences, ConsentComponent component, ConsentFormLoader formLoader) {
        this.store = new Store(preferences);
        this.component = component;
        this.formLoader = formLoader;
    }

    public static final class Store {
        public final SharedPreferences preferences;

        public Store(SharedPreferences preferences) {
            this.preferences = preferences;
        }
    }
}
