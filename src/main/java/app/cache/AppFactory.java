/*
 * Stateless object behind three interfaces: get() builds a new TaskExecutor over a fresh
 * single-thread executor on every call, a() returns new p0_2(true) whatever the class, d() ignores
 * extras and calls a(), and now() gives wall-clock milliseconds.
 */
package app.cache;

import androidx.fragment.app.p0_2;
import androidx.lifecycle.r0_2;
import androidx.lifecycle.u0_2;

import app.di.Provider;
import app.exec.TaskExecutor;
import app.lifecycle.ViewModelExtras;
import app.time.Clock;

import java.util.concurrent.Executors;

public final class AppFactory implements u0_2, Provider, Clock {
    @Override
    public Object get() {
        return new TaskExecutor(1, Executors.newSingleThreadExecutor());
    }

    @Override
    public r0_2 a(Class cls) {
        return new p0_2(true);
    }

    @Override
    public r0_2 d(Class cls, ViewModelExtras extras) {
        return this.a(cls);
    }

    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
