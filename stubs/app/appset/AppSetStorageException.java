// Stand-in for the GMS App Set storage failure.
package app.appset;

public final class AppSetStorageException extends Exception {
    public AppSetStorageException(String message) {
        super(message);
    }
}
