// Stand-in for a UMP component part.
package h4;

public final class d_2 {
}
