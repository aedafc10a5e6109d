/*
 * Callback that resumes a computation with a result and exposes its context.
 */
package coroutine.context;

public interface Continuation {

    void resumeWith(Object result);

    CoroutineContext getContext();
}
