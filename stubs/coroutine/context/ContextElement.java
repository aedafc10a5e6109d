// Stand-in for kotlin.coroutines.CoroutineContext.Element (Kotlin stdlib).
package coroutine.context;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
