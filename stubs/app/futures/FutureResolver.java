// Stand-in for androidx.concurrent.futures.CallbackToFutureAdapter.Resolver.
package app.futures;

public interface FutureResolver {
    Object toListenableFuture(Completer completer);
}
