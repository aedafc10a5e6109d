/*
 * Declares the single callback through which background loads and finished actions report their id
 * and result.
 */
package app.callback;

/**
 * Receives the result of a background load or of a finished action. id is the token the caller
 * gave the load (usually its start time), so a receiver can drop late results; result is the
 * loaded object, or null when the load failed or there is nothing to hand on.
 */
public interface ResultCallback {
    void onResult(long id, Object result);
}
