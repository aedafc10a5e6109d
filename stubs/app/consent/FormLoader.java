// Stand-in for the UMP form loader. There is no consent server here, so no form can be loaded.
package app.consent;

import consent.ConsentFormListener;

public final class FormLoader {
    public void load(ConsentFormListener onLoaded, FormLoadFailureListener onFailure) {
        onFailure.onFailure(new FormFailure("No available form can be built."));
    }
}
