// Stand-in for the UMP dependency provider interface: a_4() supplies the instance.
package h4;

public interface Provider {
    Object a_4();
}
