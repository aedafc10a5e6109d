// Stand-in for a GMS tasks SuccessContinuation merged with the UMP form-cache listener (kind 18:
// keeps the loaded form in its AtomicReference).
package app.tasks;

import app.async.Deferred;

import consent.ConsentForm;
import consent.ConsentFormListener;

import java.util.concurrent.atomic.AtomicReference;

public final class TaskFunction implements ConsentFormListener {
    public final int kind;
    public final Object target;

    public TaskFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Object then(Deferred task) throws Exception {
        return task;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm form) {
        ((AtomicReference) target).set(form);
    }
}
