// Stand-in for javax.inject.Provider, as datatransport's generated factories use it.
package app.di;

public interface Provider {
    Object get();
}
