// Stand-in for the UMP FormError builder.
package h4;

import app.forms.FormLoadError;

public final class n0_2 {
    public final String message;
    public final int code;

    public n0_2(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public FormLoadError a() {
        return new FormLoadError(code, message);
    }
}
