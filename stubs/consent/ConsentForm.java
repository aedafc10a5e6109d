// Stand-in for com.google.android.ump.ConsentForm (User Messaging Platform), as the form listener
// receives it.
package consent;

public interface ConsentForm extends m4.a_2 {
}
