// Stand-in for a loaded UMP consent form.
package h4;

public final class LoadedForm {
}
