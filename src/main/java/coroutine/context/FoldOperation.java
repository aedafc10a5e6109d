/*
 * Two fold steps, chosen by kind. One builds a comma-separated description of elements; the other
 * merges one element into an accumulated context. During a merge, an element with the same key is
 * replaced, and any continuation interceptor is taken out and placed as the outer part of the
 * result.
 */
package coroutine.context;

import checks.Preconditions;
import function.Operation;

public final class FoldOperation implements Operation {
    // 0 joins element strings, any other value merges an element into a context
    public final int kind;

    public FoldOperation(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object acc, Object value) {
        switch (kind) {
            case 0:
                String text = (String) acc;
                ContextElement element = (ContextElement) value;
                Preconditions.checkNotNullParameter("acc", text);
                Preconditions.checkNotNullParameter("element", element);
                // Starting from an empty string, elements A and then B give "A" and then "A, B".
                return text.length() == 0 ? element.toString() : text + ", " + element;
            default:
                CoroutineContext context = (CoroutineContext) acc;
                ContextElement newElement = (ContextElement) value;

                Preconditions.checkNotNullParameter("acc", context);
                Preconditions.checkNotNullParameter("element", newElement);

                // Removing the new element's key first means an element with the same key is
                // replaced rather than kept twice.
                CoroutineContext minusKey = context.minusKey(newElement.getKey());
                // This is an identity check against the shared empty instance: if nothing else
                // remains, the new element alone is the result.
                if (minusKey == EmptyCoroutineContext.INSTANCE) {
                    return newElement;
                }
                // the continuation interceptor, if present, is re-added around the combined result
                ContinuationInterceptorKey interceptorKey = ContinuationInterceptorKey.INSTANCE;
                ContinuationInterceptor interceptor = (ContinuationInterceptor) minusKey.get(interceptorKey);
                if (interceptor == null) {
                    return new CombinedContext(newElement, minusKey);
                }
                CoroutineContext minusKey2 = minusKey.minusKey(interceptorKey);
                if (minusKey2 == EmptyCoroutineContext.INSTANCE) {
                    return new CombinedContext(interceptor, newElement);
                }
                return new CombinedContext(interceptor, new CombinedContext(newElement, minusKey2));
        }
    }
}
