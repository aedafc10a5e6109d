// Stand-in for the UMP window helper that ConsentForm.show uses; the plain window needs nothing.
package a4;

import android.view.Window;

public final class a_2 {
    public static void i(Window window) {
    }
}
