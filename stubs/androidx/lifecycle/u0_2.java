// Stand-in for androidx.lifecycle.ViewModelProvider.Factory, under the names the code uses.
package androidx.lifecycle;

import app.lifecycle.ViewModelExtras;

public interface u0_2 {
    r0_2 a(Class modelClass);

    r0_2 d(Class modelClass, ViewModelExtras extras);
}
