// Stand-in for com.google.android.ump.FormError (User Messaging Platform).
package m4;

public class c_2 {
    public final int errorCode;
    public final String message;

    public c_2(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
