// Stand-in for kotlin.coroutines.CoroutineContext.Key (Kotlin stdlib).
package coroutine.context;

public interface ContextKey {
}
