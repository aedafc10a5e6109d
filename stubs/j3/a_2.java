// Stand-in for the Mobile Ads SDK tagging-library JavaScript interface. There is no ad here, so a
// URL carries no click signals.
package j3;

public final class a_2 {
    public Object getClickSignals(String url) {
        return "";
    }
}
