/*
 * Shared key under which a context stores its continuation interceptor.
 */
package coroutine.context;

public final class ContinuationInterceptorKey implements ContextKey {
    public static final ContinuationInterceptorKey INSTANCE = new ContinuationInterceptorKey();
}
