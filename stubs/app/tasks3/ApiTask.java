// Stand-in for the GMS base API-call runner (com.google.android.gms.common.api.internal.zai).
package app.tasks3;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiTask {
    public final int type;

    public ApiTask(int type) {
        this.type = type;
    }

    public static Status toStatus(RemoteException exception) {
        return new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage());
    }

    public abstract boolean autoResolvesMissingFeatures(ApiConnection client);

    public abstract s3.d_2[] getRequiredFeatures(ApiConnection client);

    public abstract void onFailure(Status status);

    public abstract void onException(Exception exception);

    public abstract void run(ApiConnection client) throws DeadObjectException;

    public abstract void trackResult(o0.a_2 resultHolder, boolean success);
}
