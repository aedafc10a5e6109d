// Stand-in for the dagger Factory interface of datatransport's generated code.
package app.inject;

public interface Factory {
    Object create();
}
