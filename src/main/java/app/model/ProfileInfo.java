/*
 * Plain holder of name, rank, url, caption and imageUrl; no behaviour.
 */
package app.model;

public final class ProfileInfo {
    public String name;
    public int rank;
    public String url;
    public String caption;
    public String imageUrl;
}
