// Stand-in for kotlin.coroutines.CombinedContext (Kotlin stdlib): an element joined to the rest.
package coroutine.context;

import function.Operation;

/**
 * Lacks equals and hashCode, so two contexts holding the same elements compare unequal here;
 * Kotlin's CombinedContext compares them by their elements.
 */
public final class CombinedContext implements CoroutineContext {
    public final ContextElement element;
    public final CoroutineContext rest;

    public CombinedContext(ContextElement element, CoroutineContext rest) {
        this.element = element;
        this.rest = rest;
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return contexts.CoroutineContextKt.plus(this, context);
    }

    @Override
    public Object fold(Object initial, Operation operation) {
        return operation.invoke(rest.fold(initial, operation), element);
    }

    @Override
    public ContextElement get(ContextKey key) {
        ContextElement found = element.get(key);
        return found != null ? found : rest.get(key);
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        if (element.get(key) != null) {
            return rest;
        }
        CoroutineContext left = rest.minusKey(key);
        if (left == rest) {
            return this;
        }
        return left == EmptyCoroutineContext.INSTANCE ? element : new CombinedContext(element, left);
    }
}
