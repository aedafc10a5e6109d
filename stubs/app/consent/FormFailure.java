// Stand-in for a UMP form-cache failure (its reason).
package app.consent;

public final class FormFailure {
    public final String reason;

    public FormFailure(String reason) {
        this.reason = reason;
    }
}
