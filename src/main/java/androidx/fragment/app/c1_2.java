/*
 * Small static helpers that share no state. ordinal and values convert between an unboxed enum
 * code and its position, concat appends three strings to a builder, f tests for null, and
 * applyState moves a view to one of four final states.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * Static helpers gathered under one name. It is no class of the fragment library: unboxed enums
 * (a value is its ordinal plus one, 0 stands for null), a string concatenation, a null check, and
 * the view state of a special effects operation.
 */
public final class c1_2 {

    /** The ordinal of an unboxed enum value. */
    public static int ordinal(int value) {
        // Code 0 is the null code, so asking for its ordinal fails as unboxing a null would; code
        // 3, for example, gives ordinal 2.
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The values of an unboxed enum of count constants, in order. */
    public static int[] values(int count) {
        int[] values = new int[count];
        // Codes start at 1 so that 0 stays free for null: values(3) gives {1, 2, 3}, and values(0)
        // gives an empty array.
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static String concat(StringBuilder builder, String first, String second, String third) {
        // Whatever the builder already held stays at the front, so the result is that text
        // followed by the three strings.
        return builder.append(first).append(second).append(third).toString();
    }

    public static boolean f(Object object) {
        return object != null;
    }

    /** Applies an operation's final state: 1 removed, 2 visible, 3 gone, 4 invisible. */
    public static void applyState(View view, int state) {
        // A state outside 1 to 4 matches no case and leaves the view untouched.
        switch (state) {
            case 1:
                ViewGroup parent = (ViewGroup) view.getParent();
                // A view that is already detached has no parent, so removing it again does
                // nothing.
                if (parent != null) {
                    parent.removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
