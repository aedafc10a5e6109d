// Stand-in for androidx.core.app.ActivityRecreator's reflective handles. They are looked up only
// where API 26 and 27 need them; elsewhere they stay null and recreate() is used.
package app.recreate;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ActivityRestarter {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Method relaunchMethod;
    public static Method stopMethod;
    public static Method fallbackStopMethod;
    public static Field tokenField;
    public static Field activityThreadField;
}
