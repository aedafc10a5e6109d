/*
 * Outcomes LoginTask passes to its callback, including cancellation and rejected logins.
 */
package app.cache;

public enum LoginResult {
    SUCCESS,
    FAILURE,
    POSSIBLE_AUTHENTICATION_ISSUE,
    CANCELLED;

    private LoginResult() {
    }
}
