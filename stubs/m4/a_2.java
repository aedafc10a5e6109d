// Stand-in for com.google.android.ump.ConsentForm (User Messaging Platform).
package m4;

public interface a_2 {
}
