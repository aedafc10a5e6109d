// Stand-in for a UMP cached provider: asks its provider once and keeps the instance. Where the
// instance is an Executor, it runs commands on it.
package h4;

import java.util.concurrent.Executor;

public final class i0_2 implements Provider, Executor {
    public final Provider provider;
    public Object instance;

    public i0_2(Provider provider) {
        this.provider = provider;
    }

    public static i0_2 b(Object provider) {
        return new i0_2((Provider) provider);
    }

    @Override
    public synchronized Object a_4() {
        if (instance == null) {
            instance = provider.a_4();
        }
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        ((Executor) a_4()).execute(command);
    }
}
