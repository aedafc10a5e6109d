// Stand-in for kotlin.coroutines.ContinuationInterceptor (Kotlin stdlib).
package coroutine.context;

/**
 * Declares neither interceptContinuation nor releaseInterceptedContinuation, both of which
 * Kotlin's ContinuationInterceptor has.
 */
public interface ContinuationInterceptor extends ContextElement {
}
