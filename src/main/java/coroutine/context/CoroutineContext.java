/*
 * Keyed collection of elements that can be combined, folded, queried and reduced by key.
 */
package coroutine.context;

import function.Operation;

public interface CoroutineContext {

    CoroutineContext plus(CoroutineContext context);

    Object fold(Object initial, final Operation operation);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);
}
