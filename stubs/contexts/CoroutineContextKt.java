// Stand-in for the default methods of kotlin.coroutines.CoroutineContext (Kotlin stdlib).
package contexts;

import coroutine.context.ContextElement;
import coroutine.context.ContextKey;
import coroutine.context.CoroutineContext;
import coroutine.context.EmptyCoroutineContext;
import coroutine.context.FoldOperation;

public final class CoroutineContextKt {
    private CoroutineContextKt() {
    }

    public static CoroutineContext plus(CoroutineContext context, CoroutineContext added) {
        if (added == EmptyCoroutineContext.INSTANCE) {
            return context;
        }
        return (CoroutineContext) added.fold(context, new FoldOperation(1));
    }

    public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
        return element.get(key) != null ? EmptyCoroutineContext.INSTANCE : element;
    }
}
