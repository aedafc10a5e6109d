/*
 * Removes the connection's listener entry under the null key and completes its task with false.
 * run reports RemoteException and DeadObjectException through onFailure, rethrowing the
 * DeadObjectException afterwards, and passes a RuntimeException to the completer. trackResult
 * records nothing.
 */
package app.tasks3;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Task that unregisters a listener from a connection and completes with {@code false}.
 */
public final class UnregisterTask extends ApiTask {
    public final l4.e_2 completer;

    public UnregisterTask(l4.e_2 completer) {
        super(4);
        this.completer = completer;
    }

    @Override
    public boolean autoResolvesMissingFeatures(ApiConnection client) {
        // Throws ClassCastException when a listener is stored under the null key; otherwise the
        // answer is false.
        if (client.registeredListeners.get(null) != null) {
            throw new ClassCastException();
        }
        return false;
    }

    @Override
    public s3.d_2[] getRequiredFeatures(ApiConnection client) {
        if (client.registeredListeners.get(null) != null) {
            throw new ClassCastException();
        }
        return null;
    }

    @Override
    public void onFailure(Status status) {
        completer.a(new t3.d_2(status));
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
            unregisterListener(client);
        } catch (DeadObjectException e) {
            onFailure(ApiTask.toStatus(e));
            throw e;
        } catch (RemoteException e) {
            onFailure(ApiTask.toStatus(e));
        } catch (RuntimeException e) {
            completer.a(e);
        }
    }

    @Override
    public void trackResult(o0.a_2 resultHolder, boolean success) {}

    public void unregisterListener(ApiConnection client) {
        // The removal happens in every case; a non-null removed value then raises
        // ClassCastException before any completion.
        if (client.registeredListeners.remove(null) != null) {
            throw new ClassCastException();
        }
        Boolean result = Boolean.FALSE;
        l4.j_2 task = completer.a;
        // Under task.a's lock, the flag task.c makes completion happen at most once; a second call
        // returns without changing the stored result.
        synchronized (task.a) {
            if (task.c) {
                return;
            }
            task.c = true;
            task.e = result;
        }
        // Called outside the lock, and only by the call that set the result.
        task.b.h(task);
    }
}
