// Stand-in for kotlinx.coroutines.Job (its completion handler).
package app.coroutines;

import app.completion.CompletionCallback;

public interface JobBase {
    Object invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionCallback handler);
}
