// Stand-in for the Mobile Ads SDK signal data.
package app.signals;

public final class SignalData {
    public Object params;
    public Object signalDictionary;
    public String signals;
}
