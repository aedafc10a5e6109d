// Stand-in for a UMP instance factory: provides the instance it was built with.
package h4;

public final class k0_2 implements Provider {
    public final Object instance;

    public k0_2(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object a_4() {
        return instance;
    }
}
