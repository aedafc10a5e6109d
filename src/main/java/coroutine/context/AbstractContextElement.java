/*
 * Base for a context element that is also a one-entry context. Lookups and folds treat the element
 * as a context holding only itself, identified by the key given at construction. Combining and key
 * removal are passed on to CoroutineContextKt.
 */
package coroutine.context;

import checks.Preconditions;
import contexts.CoroutineContextKt;
import function.Operation;

public abstract class AbstractContextElement implements ContextElement {

    public final ContextKey key;

    public AbstractContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return CoroutineContextKt.plus(this, context);
    }

    @Override
    public final Object fold(Object initial, Operation operation) {
        // Folding visits only this element, so the operation runs exactly once, on the initial
        // value.
        return operation.invoke(initial, this);
    }

    @Override
    public ContextElement get(ContextKey key2) {
        Preconditions.checkNotNullParameter("key", key2);
        // A matching key returns this element; any other key yields null.
        if (Preconditions.areEqual(getKey(), key2)) {
            return this;
        }
        return null;
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key2) {
        return CoroutineContextKt.minusKey(this, key2);
    }
}
