// Stand-in for com.google.android.ump.FormError (User Messaging Platform), as a load failure.
package app.forms;

public final class FormLoadError extends m4.c_2 {
    public FormLoadError(int errorCode, String message) {
        super(errorCode, message);
    }
}
