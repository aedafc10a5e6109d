// Stand-in for androidx.fragment.app.FragmentManagerState (package-private in the library).
package androidx.fragment.app;

import java.util.ArrayList;

public final class o0_2 {
    public ArrayList<String> i;
    public ArrayList<String> j;
    public b_2[] k;
    public int l;
    public String m;
    public ArrayList n;
    public ArrayList o;
    public ArrayList p;
}
