/*
 * Runs one remote call for a connection and reports its outcome through the completer. run invokes
 * the RemoteCall held in method.context's entries with the client's apiClient. A RemoteException
 * becomes a Status passed to onFailure, a RuntimeException goes straight to the completer, and a
 * DeadObjectException is rethrown to the caller. trackResult records the success flag in the
 * holder's map, keyed by the completer.
 */
package app.tasks3;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import app.cache.BookmarkCache;
import app.cache.NoOpCallback;

import java.util.Map;

/**
 * Task that runs a remote call with the connection's client and reports its outcome to the completer.
 */
public final class MethodCallTask extends ApiTask {
    public final BookmarkCache method;
    public final NoOpCallback features;
    public final l4.e_2 completer;

    public MethodCallTask(int type, BookmarkCache method, l4.e_2 completer, NoOpCallback features) {
        super(type);
        this.completer = completer;
        this.method = method;
        this.features = features;
        // Type 2 calls may not auto-resolve missing features, so construction fails with
        // IllegalArgumentException when method.syncing is set.
        if (type == 2 && method.syncing) {
            throw new IllegalArgumentException(
                    "Best-effort write calls cannot pass methods " +
                    "that should auto-resolve missing features.");
        }
    }

    @Override
    public boolean autoResolvesMissingFeatures(ApiConnection client) {
        return method.syncing;
    }

    @Override
    public s3.d_2[] getRequiredFeatures(ApiConnection client) {
        // The cast throws ClassCastException if method.entries is not an s3.d_2 array.
        return (s3.d_2[]) method.entries;
    }

    @Override
    public void onFailure(Status status) {
        t3.d_2 result;
        // Which result class is built depends only on whether status.k is set.
        if (status.k != null) {
            result = new t3.k_2(status);
        } else {
            result = new t3.d_2(status);
        }
        completer.a(result);
    }

    @Override
    public void onException(Exception exception) {
        completer.a(exception);
    }

    @Override
    public void run(ApiConnection client) throws DeadObjectException {

        try {
            // never runs; lets the remote exceptions below be caught
            if (false) {
                throw (DeadObjectException) null;
            }
            BookmarkCache cache = method;
            t3.c_2 taskParams = client.apiClient;
            ((RemoteCall) ((BookmarkCache) cache.context).entries).accept(taskParams,
                    completer);
        } catch (DeadObjectException e) {
            // Rethrown without calling onFailure, so the completer is not told here and the caller
            // handles the outcome.
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiTask.toStatus(e));
        } catch (RuntimeException e) {
            completer.a(e);
        }

    }

    @Override
    public void trackResult(o0.a_2 resultHolder, boolean success) {
        Boolean result = Boolean.valueOf(success);
        ((Map) resultHolder.k).put(completer, result);
        l4.j_2 task = completer.a;
        e4.h_2 listener = new e4.h_2(resultHolder, completer, 12, false);
        c2.b_2 executor = l4.f_2.a;
        task.b.c(new l4.g(executor, listener));
        task.i();
    }
}
