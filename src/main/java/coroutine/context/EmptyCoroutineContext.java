/*
 * Context with no elements that serves as the neutral value. Adding a context returns that
 * context, folding returns the initial value untouched, lookups find nothing, and removing a key
 * changes nothing. Code such as FoldOperation tests for emptiness by identity against the shared
 * INSTANCE.
 */
package coroutine.context;

import checks.Preconditions;
import function.Operation;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {
    public static final EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Preconditions.checkNotNullParameter("context", context);
        return context;
    }

    @Override
    public final Object fold(Object initial, Operation operation) {
        return initial;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        // The key is still checked for null even though no element can match.
        Preconditions.checkNotNullParameter("key", key);
        return null;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        Preconditions.checkNotNullParameter("key", key);
        return this;
    }

    /** Deserializing gives back INSTANCE. */
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final int hashCode() {
        // Every empty context has hash code 0.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
