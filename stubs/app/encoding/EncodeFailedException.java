// Stand-in for com.google.firebase.encoders.EncodingException.
package app.encoding;

public final class EncodeFailedException extends RuntimeException {
    public EncodeFailedException(String message) {
        super(message);
    }
}
