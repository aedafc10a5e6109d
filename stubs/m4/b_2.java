// Stand-in for com.google.android.ump.ConsentInformation (User Messaging Platform).
package m4;

public interface b_2 {
}
